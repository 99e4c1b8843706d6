package com.jalneno.health.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * 设备连接回调
 */
public interface RSCnnectDeviceCallback {
    void onStartConnect();

    void onConnectSuccess(BluetoothDevice device, int deviceType);

    void onConnectFail();

    void onStopConnect();

    void onDisconnect();

    void onException(int errorCode);
}
