/*
 * Holder for one blood glucose history point: a date key and the reading, both as strings.
 */
package com.calmelin.component.hdc.bean;

/**
 * 血糖历史：一天（yyyy-MM-dd）或一个月（yyyyMM）最近的一次记录
 */
public class QueryBloodSugarByHistory {
    private String date;
    private String blood_sugar;

    public String getDate() {
        return date;
    }

    public String getBlood_sugar() {
        return blood_sugar;
    }
}
