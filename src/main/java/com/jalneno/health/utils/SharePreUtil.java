/*
 * Thin static wrapper over one private SharedPreferences file; each call looks the file up again
 * through the given context.
 */
package com.jalneno.health.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK自己的偏好存储（文件 rshealthsdk）。getString without a default returns null for a missing
 * key.
 */
public class SharePreUtil {
    private static final String NAME = "rshealthsdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but the in-memory value can be read back by a
        // following get at once.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Delegates to the overload with a null default, so a missing key and a stored null cannot
        // be told apart.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
