/*
 * Shows a short toast; it needs a thread with a Looper, normally the main thread.
 */
package com.jalneno.health.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * SDK提示
 */
public class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
