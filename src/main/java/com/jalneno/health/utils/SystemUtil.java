/*
 * Static lookups of app and phone details. The lookups that can fail catch any exception and
 * return an empty string instead.
 */
package com.jalneno.health.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 应用与手机信息。Identifiers that need a permission the app lacks come back as "".
 */
public class SystemUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersion(Context context) {
        try {
            // A missing package or any other failure inside the package manager gives an empty
            // string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getimsiId(Context context) {
        try {
            // A SecurityException thrown without phone-state permission is caught here; a null
            // returned by getSubscriberId itself is passed on as null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        try {
            // Handled the same way as getimsiId: a thrown exception gives an empty string, and a
            // null return stays null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPlatform() {
        // Example: a device running release 10 gives "Android 10".
        return "Android " + Build.VERSION.RELEASE;
    }
}
