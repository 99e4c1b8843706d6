// Stand-in for the Creative (PC-300 / PC-80B) device SDK: no device is driven here, so nothing is ever read or reported.
package com.creative.SpotCheck;

import com.creative.base.Ireader;
import com.creative.base.Isender;

public class SpotCheck {
    public SpotCheck(Ireader reader, Isender sender, ISpotCheckCallBack callBack) {
    }

    public void Start() {
    }

    public void QueryDeviceVer() {
    }

    public void Stop() {
    }

    public void Pause() {
    }

    public void Continue() {
    }
}
