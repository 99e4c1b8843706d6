/*
 * Holder for one weight history point: a date key and the weight reading, both as strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 体重历史：一天（yyyy-MM-dd）或一个月（yyyyMM）最近的一次记录
 */
public class QueryWeightByHistory {
    private String date;
    private String weight;

    public String getDate() {
        return date;
    }

    public String getWeight() {
        return weight;
    }
}
