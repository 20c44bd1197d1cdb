/*
 * Turns a timestamp given in seconds into a coarse label: a this-week label, a this-month label,
 * or the year and month. Each comparison truncates both times to the start of the week or month in
 * the default calendar and compares the results.
 */
package com.example.sanjay.selectorphotolibrary.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public final static String TAG = TimeUtils.class.getSimpleName();
    public static String formatRelativeTime(long seconds) {
        String strTime;
        // Callers pass seconds, and Calendar and Date need milliseconds.
        long createAt = seconds * 1000;

        // The week is checked first, so a date in the current week that falls in the previous
        // month still gets the week label.
        if (isSameWeek(System.currentTimeMillis(), createAt)) {
            strTime = "本周";
        } else if (isSameMonth(System.currentTimeMillis(), createAt)) {
            strTime = "这个月";
        } else {
            strTime = formatMonth(createAt);
        }

        return strTime;
    }

    public static boolean isSameWeek(long time1, long time2) {
        return startOfWeek(time1) == startOfWeek(time2);
    }

    public static boolean isSameMonth(long time1, long time2) {
        return startOfMonth(time1) == startOfMonth(time2);
    }

    public static long startOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        // Weeks start on Sunday, so Saturday and the following Sunday fall in different weeks.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTimeInMillis(time);
        // The DAY_OF_WEEK minimum is Sunday, so this moves back to the Sunday that starts the
        // week.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getMinimum(Calendar.DAY_OF_WEEK));
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    public static long startOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The first day of the month, then midnight below, gives a single value for every time in
        // that month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    public static String formatMonth(long millis) {
        // For example, a time in March gives a year followed by "-03".
        return formatDate(new Date(millis), "yyyy-MM");
    }

    public static String formatDate(Date date, String pattern) {

        // Uses the default locale.
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat(pattern);
        String strTmes = null;
        try {
            strTmes = simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return strTmes;
    }
}
