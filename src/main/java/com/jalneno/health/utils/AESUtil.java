package com.jalneno.health.utils;

/**
 * SDK的AES工具：与基础库的 AESUtil 相同
 */
public class AESUtil extends com.ixdavex.bybaselib.util.AESUtil {
}
