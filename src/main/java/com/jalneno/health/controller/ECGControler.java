package com.jalneno.health.controller;

import android.content.Context;

import com.jalneno.health.interfaces.ECGUsbCallBack;
import com.jalneno.health.interfaces.ECGUsbCheckDataCallBack;

import java.io.IOException;

/**
 * USB心电采集控制: a stand-in for the USB ECG recorder. The recorder's driver is not part of this
 * SDK, so nothing is recorded and the device never reports ready.
 */
class ECGControler {

    void initECGParams(Context context, boolean filter) {
    }

    void setUsbCallback(ECGUsbCallBack callBack) {
    }

    void setCheckCallback(ECGUsbCheckDataCallBack callBack) {
    }

    void notifyUSBDeviceAttach() {
    }

    void startRecord() {
    }

    void stopRecord() throws IOException {
    }

    boolean getIsDeviceReady() {
        return false;
    }
}
