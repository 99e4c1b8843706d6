/*
 * Static checks and a switch for the phone's default Bluetooth adapter; each method returns false
 * when there is no adapter.
 */
package com.jalneno.health.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * 手机蓝牙开关
 */
public class MyBluetoothManager {

    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean turnOnBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // enable only asks for Bluetooth to be turned on, so true means the request was
            // accepted; a SecurityException from a missing permission gives false.
            return adapter != null && adapter.enable();
        } catch (SecurityException e) {
            return false;
        }
    }
}
