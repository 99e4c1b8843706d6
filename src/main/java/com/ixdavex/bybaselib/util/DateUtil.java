/*
 * Static date helpers that create a new SimpleDateFormat on each call, using the default time zone
 * and locale. The parsing methods catch their errors and return 0 or null instead of throwing. The
 * private StringToDate finds the format by trying each DateStyle strictly and requiring the whole
 * string to match; the two-argument StringToString, DateCompare and getNewsNiceDate all rely on
 * it.
 */
package com.ixdavex.bybaselib.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒，无法解析时为0
     */
    public static long getStringToDate(String time) {
        return getStringToDate(time, FULL);
    }

    public static long getStringToDate(String time, String pattern) {
        try {
            // Lenient default parsing: text after the pattern is ignored and out-of-range fields
            // roll over.
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (Exception e) {
            // Null or unparsable input gives 0.
            return 0;
        }
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(FULL).format(new Date());
    }

    /**
     * 按 fromPattern 解析后按 toPattern 输出，无法解析时为null
     */
    public static String StringToString(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 自动识别 date 的格式（DateStyle），按 toPattern 输出，无法识别时为null
     */
    public static String StringToString(String date, String toPattern) {
        Date d = StringToDate(date);
        return d == null ? null : new SimpleDateFormat(toPattern).format(d);
    }

    public static Date StringToDate(String date, DateStyle style) {
        try {
            return new SimpleDateFormat(style.getValue()).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static String DateToString(Date date, DateStyle style) {
        return date == null ? null : new SimpleDateFormat(style.getValue()).format(date);
    }

    /**
     * 是否同一天（两个日期的格式各自识别）
     */
    public static boolean DateCompare(String date1, String date2) {
        Date d1 = StringToDate(date1);
        Date d2 = StringToDate(date2);
        if (d1 == null || d2 == null) {
            return false;
        }
        // Formatting both as day text drops the time of day, so two times on the same calendar day
        // compare equal.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        return day.format(d1).equals(day.format(d2));
    }

    public static Week getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives an index from 0 to 6
        // into Week's constants in declaration order.
        return Week.values()[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 距今 offset 天的日期 "yyyy-MM-dd"
     */
    public static String getStrDate(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries across month and year ends, so an offset of -1 on the first of a month
        // gives the previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 距今 offset 个月的月份 "yyyyMM"
     */
    public static String mgetStrDate(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("yyyyMM").format(calendar.getTime());
    }

    /**
     * 查询的起始时间：一年前的今天 0点 "yyyy-MM-dd HH:mm:ss"
     */
    public static String setTilteMessage() {
        Calendar calendar = Calendar.getInstance();
        // Only the date part is formatted; midnight is appended as text, so the current time of
        // day is dropped.
        calendar.add(Calendar.YEAR, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + " 00:00:00";
    }

    /**
     * 资讯时间：刚刚 / N分钟前 / N小时前 / 昨天 / yyyy-MM-dd
     */
    public static String getNewsNiceDate(String date) {
        Date d = StringToDate(date);
        if (d == null) {
            // Unrecognised text, null included, is returned unchanged.
            return date;
        }
        // Integer division truncates toward zero: 90 seconds ago gives 1, and anything under a
        // minute ahead gives 0, which also shows as just now.
        long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
        String day = new SimpleDateFormat("yyyy-MM-dd").format(d);
        if (minutes >= 0 && minutes < 1) {
            return "刚刚";
        } else if (minutes >= 0 && minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes >= 0 && day.equals(getStrDate(0))) {
            return minutes / 60 + "小时前";
        } else if (day.equals(getStrDate(-1))) {
            return "昨天";
        }
        return day;
    }

    /**
     * 按 DateStyle 依次尝试，整串都符合的格式才算识别成功
     */
    private static Date StringToDate(String date) {
        if (date == null) {
            return null;
        }
        for (DateStyle style : DateStyle.values()) {
            SimpleDateFormat format = new SimpleDateFormat(style.getValue());
            // Strict parsing rejects values such as month 13 instead of rolling them over.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date d = format.parse(date, position);
            // The parse position must reach the end, so a string that also has a time part is not
            // taken by a shorter pattern that would leave the time unread.
            if (d != null && position.getIndex() == date.length()) {
                return d;
            }
        }
        return null;
    }
}
