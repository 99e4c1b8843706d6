// Stand-in for the Creative (PC-300 / PC-80B) device SDK: no device is driven here, so nothing is ever read or reported.
package com.creative.ecg;

import com.creative.base.BaseDate;

import java.util.Vector;

public interface IECGCallBack {
    void OnConnectLose();

    void OnGetDeviceVer(int nHWMajor, int nHWMinor, int nSWMajor, int nSWMinor, int nALGMajor, int nALGMinor);

    void OnGetPower(int battery);

    void OnGetRealTimeResult(String time, int nTransMode, int nResult, int nHR);

    void OnGetRealTimeMeasure(boolean bLeadoff, BaseDate.ECGData data, int nTransMode, int nHR, int nPower, int nGain);

    void OnGetRealTimePrepare(boolean bLeadoff, BaseDate.ECGData data, int nGain);

    void OnGetRequest(String nAction, String nState, int nSN, int length);

    void OnGetFileTransmit(int state, Vector<Integer> fileData);

    void OnReceiveTimeOut(int code);
}
