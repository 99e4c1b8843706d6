/*
 * Answers package-manager questions: whether a package is installed, whether an explicit activity
 * component resolves, and this app's own version code. Each method uses the Context only to reach
 * its PackageManager and keeps no state.
 */
package com.ixdavex.bybaselib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：Application 工具类<br>
 */
public class AppUtil {
    /**
     * 判断应用程序是否安装
     *
     * @param context     上下文
     * @param packageName 应用程序包名
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Collects the names of all installed packages and checks for the given one; the match is
        // exact and case-sensitive, and a null package list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 判断指定的Activity是否存在
     */
    public static boolean isActivityExist(Context context, final String packageName, final String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        // resolveActivity yields null when no installed activity matches the explicit component,
        // which maps to false.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (null == resolveInfo) {
            return false;
        }
        return true;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();

        // -1 is returned when the lookup of the app's own package throws NameNotFoundException.
        int code =-1;
        try {
            code = manager.getPackageInfo(context.getPackageName(), 0).versionCode;// 0标识获取版本的基本信息
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
}
