package com.jalneno.health.utils;

/**
 * SDK的字符串工具：与基础库的 StringUtils 相同
 */
public class StringUtils extends com.ixdavex.bybaselib.util.StringUtils {
}
