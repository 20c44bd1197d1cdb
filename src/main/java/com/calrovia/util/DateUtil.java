package com.calrovia.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Date helpers of the sleep screens; the conversions are those of DateUtils2. */
public class DateUtil {

    public static SimpleDateFormat getDateFormat() {
        return DateUtils2.getDateTimeFormat();
    }

    public static SimpleDateFormat getTimeFormat() {
        return DateUtils2.getTimeFormat();
    }

    public static String formatDate(Object time) {
        return DateUtils2.formatDate(time);
    }

    public static Date parse(DateFormat format, String text) {
        return DateUtils2.parse(format, text);
    }

    public static Date parseDate(String text) {
        return DateUtils2.parseText(text);
    }

    public static int daysBetween(Object from, Object to) {
        return DateUtils2.daysBetween(from, to);
    }

    public static boolean isBetween(Object start, Object end, Object time) {
        return DateUtils2.isBetween(start, end, time);
    }
}
