// Stand-in for the Creative (PC-300 / PC-80B) device SDK: no device is driven here, so nothing is ever read or reported.
package com.creative.SpotCheck;

import com.creative.base.BaseDate;

import java.util.List;

public interface ISpotCheckCallBack {
    void OnGetDeviceVer(int nHWMajor, int nHWMinor, int nSWMajor, int nSWMinor, int nALMajor, int nALMinor);

    void OnGetSpO2Action(int nAction);

    void OnGetSpO2Status(int nStatus, int nSPO2, int nPR, int nPower, int nResolving);

    void OnGetSpO2Param(int nSpO2, int nPR, float nPI, boolean bProbe, int nMode);

    void OnGetSpO2Wave(List<BaseDate.Wave> wave);

    void OnGetNIBPAction(int nAction);

    void OnGetNIBPStatus(int nStatus, int nPressure, int nPower, int nInterval, int nError);

    void OnGetNIBPMode(int nMode);

    void OnGetNIBPRealTime(boolean bValid, int nPressure);

    void OnGetNIBPResult(boolean bHR, int nPulse, int nUnused, int nSYS, int nDIA, int nGrade, int nBPErr);

    void NIBP_StartStaticAdjusting();

    void OnConnectLose();

    void OnGetECGRealTime(BaseDate.ECGData ecgData, int nHR, boolean bLeadoff, int pAmplitude);

    void onGetECGGain(int nStatus, int nGain);

    void OnGetECGVer(int nHWMajor, int nHWMinor, int nSWMajor, int nSWMinor);

    void OnGetECGAction(int nAction);

    void OnGetECGResult(int nResult, int nHR);

    void OnGetTMPAction(int nAction);

    void OnGetTmp(boolean bManualStart, boolean bProbeOff, float nTmp, int nTmpStatus, int nResultStatus);

    void OnGetTmpStatus(int value1, int value2, int value3, int value4, int value5);

    void OnGetDeviceID(String deviceId);

    void OnGetGluStatus(int value1, int value2, int value3, int value4, int value5);

    void OnGetGlu(float nGlu, int nStatus, int unit);

    void OnGetGLUAction(int nAction);
}
