package com.jalneno.health.interfaces;

/**
 * USB心电数据回调
 */
public interface ECGUsbCheckDataCallBack {
}
