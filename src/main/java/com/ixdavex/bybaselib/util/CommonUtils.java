package com.ixdavex.bybaselib.util;

import android.os.Environment;

/**
 * Common tool. For example determine whether there is SD card.
 */
public class CommonUtils {
    /**
     * Return whether the phone is an SD card.
     * @return SD card availability
     */
    public static boolean isExitsSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isName(String name){
        return (name.matches("^[\u4E00-\u9FFF A-Za-z]{2,5}") || name.matches("^[ A-Za-z]{2,10}")) ? true : false;
    }
}
