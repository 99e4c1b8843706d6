/*
 * Static wrappers over android.util.Log at the info, debug and error levels; the overloads without
 * a tag use the fixed tag "Logger".
 */
package com.ixdavex.bybaselib.util;

import android.util.Log;

/**
 * 日志工具，对 android.util.Log 的简单封装
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void i(String msg) {
        // String.valueOf passes a null message on as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
