/*
 * Holder for one blood oxygen history point: a date key and the oxygen value, both as strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 血氧历史：一天（yyyy-MM-dd）或一个月（yyyyMM）最近的一次记录
 */
public class QueryOxygenByHistory {
    private String date;
    private String oxygen;

    public String getDate() {
        return date;
    }

    public String getOxygen() {
        return oxygen;
    }
}
