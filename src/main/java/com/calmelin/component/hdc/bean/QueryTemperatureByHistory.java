/*
 * Holder for one temperature history point: a date key and the temperature reading, both as
 * strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 体温历史：一天（yyyy-MM-dd）或一个月（yyyyMM）最近的一次记录
 */
public class QueryTemperatureByHistory {
    private String date;
    private String temperature;

    public String getDate() {
        return date;
    }

    public String getTemperature() {
        return temperature;
    }
}
