package com.calrovia.util;

import java.util.Date;

/** Date helpers of the blood-pressure and weight lists; the conversions are those of DateUtils2. */
public class DateTimeUtils {

    public static String format(String pattern, Object time) {
        return DateUtils2.format(pattern, time);
    }

    public static String formatDate(Object time) {
        return DateUtils2.formatDate(time);
    }

    public static String formatDay(Object time) {
        return DateUtils2.formatDate(time);
    }

    public static Date parseDate(String text) {
        return DateUtils2.parseText(text);
    }

    public static Date parseDateTime(String text) {
        return DateUtils2.parseText(text);
    }

    public static boolean isInRange(Object start, Object end, Object time) {
        return DateUtils2.isBetween(start, end, time);
    }
}
