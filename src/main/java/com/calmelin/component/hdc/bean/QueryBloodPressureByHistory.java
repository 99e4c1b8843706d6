/*
 * Holder for one blood pressure history point: a date key with the systolic and diastolic
 * readings, all kept as strings with getters only.
 */
package com.calmelin.component.hdc.bean;

/**
 * 血压历史：一天（yyyy-MM-dd）或一个月（yyyyMM）最近的一次记录
 */
public class QueryBloodPressureByHistory {
    private String date;
    private String systolic_pressure;
    private String diastolic_pressure;

    public String getDate() {
        return date;
    }

    public String getSystolic_pressure() {
        return systolic_pressure;
    }

    public String getDiastolic_pressure() {
        return diastolic_pressure;
    }
}
