/*
 * File helpers: an existence test that accepts only regular files, and a recursive delete that
 * empties a directory.
 */
package com.ixdavex.bybaselib.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean fileIsExists(String path) {
        // Directories and null paths count as absent.
        return path != null && new File(path).isFile();
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    public static void clearFileWithPath(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearFileWithPath(file.getPath());
            }
            // Subdirectories are emptied first because File.delete removes only empty directories.
            file.delete();
        }
    }
}
