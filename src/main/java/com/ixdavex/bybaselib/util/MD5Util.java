/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters.
 */
package com.ixdavex.bybaselib.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MD5Util {

    /**
     * 32位小写MD5
     */
    public static String getStringMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives the unsigned byte value, and %02x keeps the leading
                // zero, so byte 0x0a becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
