/*
 * Static shortcuts that read screen width, height and dp conversion from the SScreen singleton,
 * adding no logic of their own.
 */
package com.ixdavex.bybaselib.util;

/**
 * 屏幕尺寸工具
 */
public class DeviceUtil {

    public static int getScreenWidth() {
        return SScreen.getInstance().widthPx;
    }

    public static int getScreenHeight() {
        return SScreen.getInstance().heightPx;
    }

    public static int dpToPx(int dp) {
        return SScreen.getInstance().dpToPx(dp);
    }
}
