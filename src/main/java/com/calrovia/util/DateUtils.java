/*
 * Gives the sleep, weight and share code other names for DateUtils2's formatters, parsers and
 * comparisons. Nearly every method passes its arguments straight to one DateUtils2 method, so
 * unreadable input gives the same empty text, 0, null or current-time results there.
 */
package com.calrovia.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Date helpers of the sleep, weight and share code; the conversions are those of DateUtils2. */
public class DateUtils {

    public static SimpleDateFormat getDefaultFormat() {
        return DateUtils2.getDateTimeFormat();
    }

    public static SimpleDateFormat getDefaultDateFormat() {
        return DateUtils2.getDateFormat();
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return DateUtils2.createFormat(pattern);
    }

    public static String getDatePattern() {
        return DateUtils2.DAY_PATTERN;
    }

    public static Date getNow() {
        return new Date();
    }

    public static String getCurrentTime() {
        return DateUtils2.getCurrentTime();
    }

    public static String formatDate(Object time) {
        return DateUtils2.formatDate(time);
    }

    public static String formatDate(String pattern, Object time) {
        return DateUtils2.format(pattern, time);
    }

    public static String formatDate(Date date, String pattern) {
        return DateUtils2.format(date, pattern);
    }

    /**
     * The arguments reach DateUtils2.format(String, Object), so this formats exactly like
     * formatDate(Date, String) with the arguments swapped.
     */
    public static String formatByPattern(String pattern, Date date) {
        return DateUtils2.format(pattern, date);
    }

    public static String formatWithFormat(DateFormat format, Object time) {
        return DateUtils2.format(format, time);
    }

    public static String formatDateTime(Object time) {
        return DateUtils2.formatDateTime(time);
    }

    public static String formatMillis(long millis) {
        return DateUtils2.formatMillis(millis);
    }

    public static Date parseDate(DateFormat format, String text) {
        return DateUtils2.parse(format, text);
    }

    /**
     * Same call as parseDate; null text or text that doesn't fit the format gives null.
     */
    public static Date parseWithFormat(DateFormat format, String text) {
        return DateUtils2.parse(format, text);
    }

    public static Date stringToDate(String text) {
        return DateUtils2.parseText(text);
    }

    /**
     * An unreadable text gives the start of the current day, not null.
     */
    public static Date getDay(String text) {
        return DateUtils2.getDayStart(text);
    }

    public static Date getDayStart(Object time) {
        return DateUtils2.getDayStart(time);
    }

    /** The day of the time moved by days, at the given hour, as "yyyy-MM-dd HH:mm:ss". */
    public static String getDayTime(String time, int days, int hour) {
        return DateUtils2.shiftDateHour(time, days, hour);
    }

    public static long toMillis(String text) {
        // 0 when the text can't be read; number text of ten digits, such as "1478300000", counts
        // as seconds.
        return DateUtils2.parseMillis(text);
    }

    /** The record's time as a date; the reference time when the record's can't be read. */
    public static Date alignToPeriod(Date reference, String time) {
        // parseText returns null only for text of no known pattern, and only then is the reference
        // used; "2016-11-05" gives that day's midnight whatever the reference.
        Date d = DateUtils2.parseText(time);
        return d == null ? reference : d;
    }

    /**
     * Compares the time's day text with today's, in the default time zone.
     */
    public static boolean isToday(Object time) {
        return DateUtils2.isToday(time);
    }

    /**
     * Inclusive at both ends; isWithinRange and isInDateRange make the same call.
     */
    public static boolean isBetween(Object start, Object end, Object time) {
        return DateUtils2.isBetween(start, end, time);
    }

    public static boolean isWithinRange(Object start, Object end, Object time) {
        return DateUtils2.isBetween(start, end, time);
    }

    public static boolean isInDateRange(Object start, Object end, Object time) {
        return DateUtils2.isBetween(start, end, time);
    }
}
