// Stand-in for the QN (Yolanda) Bluetooth scale SDK: no scale is scanned or connected here, so no callback ever fires.
package com.kitnew.ble;

public class QNBleDevice {
    private String deviceName;
    private String mac;

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }
}
