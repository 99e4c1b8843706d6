/*
 * Patterns that DateUtil's private StringToDate tries in declaration order, each held as
 * SimpleDateFormat pattern text.
 */
package com.ixdavex.bybaselib.util;

/**
 * 日期格式，按从长到短排列（DateUtil 依次尝试）
 */
public enum DateStyle {

    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYYMMDD("yyyyMMdd");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
