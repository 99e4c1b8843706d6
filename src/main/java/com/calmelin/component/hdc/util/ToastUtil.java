/*
 * Shows an Android toast with the given text in the given context; the two methods differ only in
 * duration.
 */
package com.calmelin.component.hdc.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 组件提示
 */
public class ToastUtil {
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
