/*
 * Turns a yyyy-MM-dd birthday string into a short age label: whole years when at least one,
 * otherwise months, or days when under three months. getNiceDateForMe parses the text with the
 * shared formatter and asks getAgeByBirthday for completed years. When that is zero it falls back
 * to countMonths and getDaysBetween. Blank input gives the unknown label, and a parse failure or a
 * future birthday returns the input text unchanged.
 */
package com.ixdavex.bybaselib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {
    /**
     * Day-only pattern, so formatting the current moment drops the time of day and yields today's
     * date string for countMonths.
     */
    private static final SimpleDateFormat TIME_STAMP_FORMATforme = new SimpleDateFormat("yyyy-MM-dd");

    public static String getNiceDateForMe(String time) {
        if (StringUtils.isBlank(time)) {
            return "未知";
        }
        String niceTime = "";
        try {
            Date date = TIME_STAMP_FORMATforme.parse(time);
            Calendar calendar = Calendar.getInstance();
            int years = getAgeByBirthday(date);
            if (years == 0) {
                String nowTime = TIME_STAMP_FORMATforme.format(calendar.getTime());
                // Both arguments are day-only strings, so countMonths compares calendar dates, not
                // times.
                int months = countMonths(time, nowTime);

                // Under three months the label is in days. A birthday 45 days back gives months 1
                // and a label of 45 followed by the day suffix; one about four months back gives
                // months 4 and the month suffix.
                if (months >= 0 && months < 3 || -3 < months && months <= 0) {
                    Long dyes = getDaysBetween(date, calendar.getTime());
                    niceTime = dyes + "天";
                } else {
                    if (months < 0) {
                        months = -months;
                    }
                    niceTime = months + "个月";
                }
            } else {
                niceTime = years + "岁";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
        return niceTime;
    }

    /**
     * 获取两个时间段相差多少天
     *
     * @param sdate
     * @param edate
     * @return
     */
    public static Long getDaysBetween(Date sdate, Date edate) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(sdate);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(edate);
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);

        long day = (endCal.getTime().getTime() - startCal.getTime().getTime()) / (24 * 60 * 60 * 1000);
        return day;

    }

    /**
     * 计算两个时间差，返回的是的月
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int countMonths(String date1, String date2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar objCalendarDate1 = Calendar.getInstance();
        Calendar objCalendarDate2 = Calendar.getInstance();
        objCalendarDate1.setTime(format.parse(date1));
        objCalendarDate2.setTime(format.parse(date2));

        int years = objCalendarDate2.get(Calendar.YEAR) - objCalendarDate1.get(Calendar.YEAR);
        // When date2 falls in an earlier year, the same count runs from date2 to date1, so the
        // result comes out positive.
        if (years < 0) {
            int iMonth = -years * 12 + objCalendarDate1.get(Calendar.MONTH) - objCalendarDate2.get(Calendar.MONTH);
            return objCalendarDate1.get(Calendar.DAY_OF_MONTH) < objCalendarDate2.get(Calendar.DAY_OF_MONTH) ? iMonth - 1 : iMonth;
        }
        int iMonth = years * 12 + objCalendarDate2.get(Calendar.MONTH) - objCalendarDate1.get(Calendar.MONTH);
        return objCalendarDate2.get(Calendar.DAY_OF_MONTH) < objCalendarDate1.get(Calendar.DAY_OF_MONTH) ? iMonth - 1 : iMonth;
    }

    /**
     * Returns the completed years between the birthday and now, and throws
     * IllegalArgumentException for a birthday later than the current moment.
     */
    public static int getAgeByBirthday(Date birthday) {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthday)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // One year is taken off while this year's birthday has not yet come: either the current
        // month is earlier, or it is the same month with an earlier day.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
}
