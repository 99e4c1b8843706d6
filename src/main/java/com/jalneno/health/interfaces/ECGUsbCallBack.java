package com.jalneno.health.interfaces;

/**
 * USB心电设备状态回调
 */
public interface ECGUsbCallBack {
}
