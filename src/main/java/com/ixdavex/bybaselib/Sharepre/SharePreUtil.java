/*
 * Wraps one private SharedPreferences file, opened once when the class loads, with typed getters
 * that supply fixed defaults and setters that commit each value at once.
 */
package com.ixdavex.bybaselib.Sharepre;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdavex.bybaselib.app.MyApplication;

public class SharePreUtil {

    static final String NAME = "yifuzhen_patient";
    /**
     * Built during class initialization from MyApplication.CONTEXT, so that context must be set
     * before any member of this class is first used.
     */
    public static SharedPreferences preferences = getSharePreferences(NAME);

    public static SharedPreferences getSharePreferences(String name) {
        return MyApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return preferences.getBoolean(key, defVal);
    }

    /**
     * Missing keys read as -1 for both floats and ints, so a caller cannot tell an unset key from
     * a stored -1.
     */
    public static float getFloat(String key) {
        return preferences.getFloat(key, -1);
    }

    public static int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    /**
     * Each put opens its own editor and calls commit, which writes synchronously on the calling
     * thread, and the returned success flag is dropped. Passing a null string removes the key, so
     * getString then returns an empty string.
     */
    public static void put(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void put(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void put(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void put(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
