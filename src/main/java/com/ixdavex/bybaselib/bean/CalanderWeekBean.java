/*
 * Immutable value for one calendar day with no setters; DateWeekUtil.getWeekDate fills all three
 * fields from the same Calendar time.
 */
package com.ixdavex.bybaselib.bean;

/**
 * 日历中的一天：日期（yyyy-MM-dd）、显示的日（MM-dd）、星期（周X）
 */
public class CalanderWeekBean {

    private final String data;
    private final String day;
    private final String week;

    public CalanderWeekBean(String data, String day, String week) {
        this.data = data;
        this.day = day;
        this.week = week;
    }

    public String getData() {
        return data;
    }

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }
}
