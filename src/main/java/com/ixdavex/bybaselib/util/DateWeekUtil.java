/*
 * Gives weekday labels from a Sunday-first table indexed by Calendar.DAY_OF_WEEK minus one. The
 * labels serve both a single date string and a seven-day list starting today.
 */
package com.ixdavex.bybaselib.util;

import com.ixdavex.bybaselib.bean.CalanderWeekBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 星期工具
 */
public class DateWeekUtil {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * "yyyy-MM-dd" 是周几（周一…周日），无法解析时为""
     */
    public static String getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Lenient parsing ignores trailing text; null or unparsable input reaches the catch
            // and returns the empty string.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 从今天起的7天
     */
    public static List<CalanderWeekBean> getWeekDate() throws ParseException {
        List<CalanderWeekBean> list = new ArrayList<CalanderWeekBean>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
        Calendar calendar = Calendar.getInstance();
        // One Calendar is moved forward a day per pass, with month and year ends carrying over, so
        // the list holds seven consecutive days with today first.
        for (int i = 0; i < 7; i++) {
            list.add(new CalanderWeekBean(dateFormat.format(calendar.getTime()), dayFormat.format(calendar.getTime()),
                    WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
