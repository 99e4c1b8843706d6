/*
 * Holder for one heart rate history point: a date key and the rate, both as strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 心率历史：一天（yyyy-MM-dd）或一个月（yyyyMM）最近的一次记录
 */
public class QueryHeartRateByHistory {
    private String date;
    private String heart_rate;

    public String getDate() {
        return date;
    }

    public String getHeart_rate() {
        return heart_rate;
    }
}
