/*
 * Reads the app's version code and name from the package manager through the context held in
 * MyApplication.CONTEXT, and checks whether the active network is Wi-Fi.
 */
package com.ixdavex.bybaselib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdavex.bybaselib.app.MyApplication;

/**
 * 设备信息：版本号、网络类型
 */
public class TDevice {

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // A failed package lookup yields 0 here and an empty string from getVersionName.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as not Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return MyApplication.CONTEXT.getPackageManager().getPackageInfo(MyApplication.CONTEXT.getPackageName(), 0);
        } catch (Exception e) {
            Logger.e("TDevice", "getPackageInfo", e);
            return null;
        }
    }
}
