/*
 * Single no-argument callback, fired through click() by whoever holds it.
 */
package com.calmelin.component.hdc.interfaces;

/**
 * 测量页"购买设备"：由宿主应用实现
 */
public interface OnListener {
    void click();
}
