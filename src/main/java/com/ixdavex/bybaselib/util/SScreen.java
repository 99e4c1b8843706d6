/*
 * Caches the screen's pixel and dp size from the application's display metrics and converts
 * between dp, px and fractions of the screen. getInstance creates the single instance lazily on
 * first use, so the cached sizes reflect the metrics at that moment and are not refreshed later.
 * isPortrait and isLandscape instead read the current configuration on each call.
 */
package com.ixdavex.bybaselib.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ixdavex.bybaselib.app.MyApplication;

public class SScreen {

    /**
     * 可用的屏宽
     */
    public final int widthPx;
    public final int heightPx;
    public final int widthDp;
    public final int heightDp;
    public final float desnity;
    private static SScreen mInstance;

    private SScreen() {
        DisplayMetrics dm = MyApplication.CONTEXT.getResources().getDisplayMetrics();
        // density is set first because pxTodp divides by it; e.g. 1080 px at density 2.75 gives
        // 392.7 + 0.5, truncated to 393 dp.
        desnity = dm.density;
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        widthDp = pxTodp(widthPx);
        heightDp = pxTodp(heightPx);
    }

    public static SScreen getInstance() {
        if (mInstance == null) {
            mInstance = new SScreen();
        }
        return mInstance;
    }

    public boolean isPortrait() {
        return Configuration.ORIENTATION_PORTRAIT == MyApplication.CONTEXT.getResources().getConfiguration().orientation;
    }

    public boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == MyApplication.CONTEXT.getResources().getConfiguration().orientation;
    }

    /**
     * Added before truncating to int so positive results round to the nearest whole number, e.g.
     * dpToPx(10) at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private final float tail = 0.5f;

    public int dpToPx(int dp) {
        return (int) (dp * desnity + tail);
    }

    public int pxTodp(int px) {
        return (int) (px / desnity + tail);
    }

    public int[] dpToPx(int[] dp) {
        int[] px = new int[dp.length];
        for (int i = 0; i < dp.length; i++) {
            px[i] = dpToPx(dp[i]);
        }
        return px;
    }

    public int percentOfScreenWidth(float percent) {
        return (int) (widthPx * percent + tail);
    }

    public int percentOfScreenHeight(float percent) {
        return (int) (heightPx * percent + tail);
    }

    public int partOfScreenWidth(int part) {
        return (int) (widthPx / part + tail);
    }

    public int partOfScreenHeight(int part) {
        return (int) (heightPx / part + tail);
    }


    public void printInfo() {
        Logger.i("Test", "widthPx:" + widthPx);
        Logger.i("Test", "heightPx:" + heightPx);
        Logger.i("Test", "widthDp:" + widthDp);
        Logger.i("Test", "heightDp:" + heightDp);
        Logger.i("Test", "desity:" + desnity);
    }
}
