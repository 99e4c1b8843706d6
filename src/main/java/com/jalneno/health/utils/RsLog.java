/*
 * Debug logging with a prefixed tag; String.valueOf turns a null message into the text "null".
 */
package com.jalneno.health.utils;

import android.util.Log;

/**
 * SDK日志
 */
public class RsLog {
    public static void d(String tag, String msg) {
        Log.d("JalneNo" + tag, String.valueOf(msg));
    }
}
