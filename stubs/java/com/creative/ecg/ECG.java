// Stand-in for the Creative (PC-300 / PC-80B) device SDK: no device is driven here, so nothing is ever read or reported.
package com.creative.ecg;

import com.creative.base.Ireader;
import com.creative.base.Isender;

public class ECG {
    public ECG(Ireader reader, Isender sender, IECGCallBack callBack) {
    }

    public void Start() {
    }

    public void QueryDeviceVer() {
    }

    public void Pause() {
    }

    public void Continue() {
    }

    public void Stop() {
    }
}
