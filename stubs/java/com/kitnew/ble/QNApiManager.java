// Stand-in for the QN (Yolanda) Bluetooth scale SDK: no scale is scanned or connected here, so no callback ever fires.
package com.kitnew.ble;

import android.content.Context;

import java.util.Date;

public class QNApiManager {
    private static final QNApiManager API = new QNApiManager();

    public static QNApiManager getApi(Context context) {
        return API;
    }

    public void initSDK(String appId, boolean debug, QNResultCallback callback) {
    }

    public void startLeScan(String name, String mac, QNBleScanCallback callback) {
    }

    public void autoConnect(String userId, int height, int gender, Date birthday, QNBleCallback callback) {
    }

    public void stopScan() {
    }
}
