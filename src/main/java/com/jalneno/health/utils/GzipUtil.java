/*
 * Compresses a string's UTF-8 bytes into a gzip byte array held in memory.
 */
package com.jalneno.health.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩
 */
public class GzipUtil {
    public static byte[] compress(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Try-with-resources closes the gzip stream before toByteArray, and closing writes the
        // gzip trailer; reading the array earlier would give a truncated stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }
}
