/*
 * Measures and empties the app's internal and external cache folders with two recursive walks.
 * folderSize adds up file lengths, and deleteContents removes children deepest first while the top
 * folders themselves stay.
 */
package com.valdevia.internet.patient.utils;

import android.content.Context;

import com.ixdavex.bybaselib.app.MyApplication;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheDataUtil {

    /** The cache folders' total size, e.g. "1.25MB". */
    public static String getTotalCacheSize() throws Exception {
        Context context = MyApplication.CONTEXT;
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Converts bytes to megabytes with two decimals; for example, 1310720 bytes gives
        // "1.25MB". Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    /** Deletes everything inside the cache folders; the folders stay. */
    public static void clearAllCache() {
        Context context = MyApplication.CONTEXT;
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // A null or missing folder counts as 0; getExternalCacheDir returns null when external
        // storage is not available.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // A folder is emptied before its own delete, because File.delete does not remove a
            // folder that still has contents.
            deleteContents(child);
            child.delete();
        }
    }
}
