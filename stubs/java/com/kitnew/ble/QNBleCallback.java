// Stand-in for the QN (Yolanda) Bluetooth scale SDK: no scale is scanned or connected here, so no callback ever fires.
package com.kitnew.ble;

import java.util.List;

public interface QNBleCallback extends QNResultCallback {
    void onConnectStart(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onUnsteadyWeight(QNBleDevice device, float weight);

    void onReceivedData(QNBleDevice device, QNData data);

    void onReceivedStoreData(QNBleDevice device, List<QNData> data);

    void onDeviceModelUpdate(QNBleDevice device);
}
