/*
 * Days of the week starting with Sunday, each with its Chinese display name; since Calendar.SUNDAY
 * is 1, values()[dayOfWeek - 1] maps a Calendar day to its constant.
 */
package com.ixdavex.bybaselib.util;

/**
 * 星期，顺序与 Calendar.DAY_OF_WEEK 一致（星期日为1）
 */
public enum Week {

    SUNDAY("星期日"),
    MONDAY("星期一"),
    TUESDAY("星期二"),
    WEDNESDAY("星期三"),
    THURSDAY("星期四"),
    FRIDAY("星期五"),
    SATURDAY("星期六");

    private final String chineseName;

    Week(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getChineseName() {
        return chineseName;
    }
}
