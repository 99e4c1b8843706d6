/*
 * Mutable static fields shared across the SDK; HOST is read once, at class load, from the app.host
 * system property.
 */
package com.jalneno.health.params;

import android.content.Context;

/**
 * SDK全局参数：上下文、最近连接的设备信息、SDK服务器地址
 */
public class SDKParams {
    /** SDK服务器地址：系统属性 app.host（默认本机） */
    public static final String HOST = System.getProperty("app.host", "http://127.0.0.1:8080");

    public static Context Context;
    public static String DEVICE_NAME;
    public static String DEVICE_BT_NAME;
    public static String DEVICE_BT_MAC_ADD;
    public static String DEVICE_VERSION;
}
