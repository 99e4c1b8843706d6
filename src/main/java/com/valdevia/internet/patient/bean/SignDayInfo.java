/*
 * Carries two counts, count and todayCount, as Strings that start as null; callers must parse them
 * to numbers before comparing or adding.
 */
package com.valdevia.internet.patient.bean;

public class SignDayInfo {
    private String count;
    private String todayCount;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }
}
