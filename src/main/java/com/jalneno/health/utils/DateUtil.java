package com.jalneno.health.utils;

/**
 * SDK的日期工具：与基础库的 DateUtil 相同（getCurrentDate 为 "yyyy-MM-dd HH:mm:ss"）
 */
public class DateUtil extends com.ixdavex.bybaselib.util.DateUtil {
}
