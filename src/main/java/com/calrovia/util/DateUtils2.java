/*
 * Converts between the app's time forms (Date, Calendar, milliseconds, device seconds and date
 * text) and formats, parses, shifts and compares them. Most public helpers pass their input
 * through asDate, which turns any of these into a Date or null, then through formatWith, millisOf
 * or calendarOf, which decide what an unreadable value becomes: empty text, 0, or the current
 * time. Helpers that take a pattern build a new SimpleDateFormat with the default locale. Many
 * public methods are aliases of the same few paths and return identical results.
 */
package com.calrovia.util;

import com.calrovia.foundation.ApplicationHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers shared by the app: records keep their times as "yyyy-MM-dd HH:mm:ss" text, days as
 * "yyyy-MM-dd"; device readings carry times in seconds, the rest of the code in milliseconds.
 */
public class DateUtils2 {

    public static final String DAY_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_PATTERN = "HH:mm";
    private static final String DATE_KEY = "heart_rate_history_date";
    /** Numbers below this are times in seconds (it is 1973 in milliseconds). */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * A new instance on every call: SimpleDateFormat keeps mutable state and is not thread-safe,
     * so fresh ones let callers on different threads format at once.
     */
    public static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return createFormat(pattern);
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return createFormat(pattern);
    }

    public static SimpleDateFormat getDateFormat() {
        return createFormat(DAY_PATTERN);
    }

    public static SimpleDateFormat getDayFormat() {
        return createFormat(DAY_PATTERN);
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return createFormat(DATE_TIME_PATTERN);
    }

    public static SimpleDateFormat getTimeFormat() {
        return createFormat(TIME_PATTERN);
    }

    public static SimpleDateFormat getHourFormat() {
        return createFormat("HH");
    }

    public static String dayPattern() {
        return DAY_PATTERN;
    }

    public static String getDayPattern() {
        return DAY_PATTERN;
    }

    public static String getDatePattern() {
        return DAY_PATTERN;
    }

    public static String getDateTimePattern() {
        return DATE_TIME_PATTERN;
    }

    public static String getDefaultFormat() {
        return DATE_TIME_PATTERN;
    }

    public static String getTimePattern() {
        return TIME_PATTERN;
    }

    public static String getDisplayPattern() {
        return "yyyy/MM/dd";
    }

    public static String getDateKey() {
        return DATE_KEY;
    }

    /** Keeps a value (such as the date last shown) in the app's preferences. */
    public static void putString(String key, String value) {
        // PrefsUtils receives the application that ApplicationHolder returns, so the caller passes
        // no context.
        PrefsUtils.putString(ApplicationHolder.getApplication(), key, value);
    }

    // ---- conversions ----

    /** A Date, a time in milliseconds (or seconds, for small numbers) or date text as a Date. */
    static Date asDate(Object time) {
        // Null stays null; the callers map it to empty text, 0 or the current time.
        if (time == null) {
            return null;
        }
        if (time instanceof Date) {
            return (Date) time;
        }
        if (time instanceof Calendar) {
            return ((Calendar) time).getTime();
        }
        if (time instanceof Number) {
            long t = ((Number) time).longValue();
            // Numbers strictly between -SECONDS_LIMIT and SECONDS_LIMIT are taken as seconds:
            // 1478300000 becomes 1478300000000 ms, while 1478300000000 is already past the limit
            // and kept as milliseconds.
            return new Date(t < SECONDS_LIMIT && t > -SECONDS_LIMIT ? t * 1000 : t);
        }
        // Any other object, such as a String, is read through its text.
        return parseText(time.toString());
    }

    /** Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or a number of milliseconds. */
    static Date parseText(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        // Nine or more digits are read as a number and go back through asDate, so the seconds rule
        // holds here too: "1478300000" is seconds, "1478300000000" milliseconds. Shorter digit
        // runs fall through to the patterns and fail.
        if (s.matches("\\d{9,}")) {
            return asDate(Long.parseLong(s));
        }
        // Longest pattern first: parse(String) needs only a leading match, so DAY_PATTERN first
        // would read "2016-11-05 08:30:00" as midnight and drop the time. "2016-11-05" fails the
        // two time patterns and is then taken by DAY_PATTERN.
        String[] patterns = {DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", DAY_PATTERN, "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String p : patterns) {
            try {
                return createFormat(p).parse(s);
            } catch (ParseException e) {
                // next pattern
            }
        }
        // No pattern matched, empty text included.
        return null;
    }

    private static long millisOf(Object time) {
        Date d = asDate(time);
        // An unreadable time counts as 0, the epoch; the comparisons and the Millis helpers
        // inherit this.
        return d == null ? 0 : d.getTime();
    }

    private static Calendar calendarOf(Object time) {
        // Starts at the current time and keeps it when the input is unreadable, so day arithmetic
        // on null or bad text works from now.
        Calendar c = Calendar.getInstance();
        Date d = asDate(time);
        if (d != null) {
            c.setTime(d);
        }
        return c;
    }

    private static String formatWith(DateFormat format, Object time) {
        Date d = asDate(time);
        // Unreadable input formats as empty text rather than throwing.
        return d == null ? "" : format.format(d);
    }

    // ---- formatting ----

    public static String format(Date date) {
        return formatWith(createFormat(DATE_TIME_PATTERN), date);
    }

    public static String format(String pattern, Object time) {
        return formatWith(createFormat(pattern), time);
    }

    public static String format(DateFormat format, Object time) {
        return formatWith(format, time);
    }

    public static String format(Date date, String pattern) {
        return formatWith(createFormat(pattern), date);
    }

    public static String formatWithPattern(Object time, String pattern) {
        return formatWith(createFormat(pattern), time);
    }

    /**
     * Day text such as "2016-11-05"; formatDay, toDay, toDayString and toDayMeasurementTime all
     * end here.
     */
    public static String formatDate(Object time) {
        return formatWith(createFormat(DAY_PATTERN), time);
    }

    public static String formatDate(String pattern, Object time) {
        return formatWith(createFormat(pattern), time);
    }

    public static String formatDate(DateFormat format, Object time) {
        return formatWith(format, time);
    }

    public static String formatDate(Date date, String pattern) {
        return formatWith(createFormat(pattern), date);
    }

    public static String formatDateTime(Object time) {
        return formatWith(createFormat(DATE_TIME_PATTERN), time);
    }

    public static String formatMillis(long millis) {
        // A long given here is always milliseconds: wrapping it in a Date first skips the seconds
        // rule of asDate.
        return formatDateTime(new Date(millis));
    }

    public static String formatTimestamp(long millis) {
        return formatDateTime(new Date(millis));
    }

    public static String fromMillis(long millis) {
        return formatDateTime(new Date(millis));
    }

    public static String toTimeString(Object time) {
        return formatDateTime(time);
    }

    /** Date and time, as records and logs keep them. */
    public static String formatTime(Object time) {
        return formatWith(createFormat(DATE_TIME_PATTERN), time);
    }

    public static String formatTime(String pattern, Object time) {
        return formatWith(createFormat(pattern), time);
    }

    public static String formatTime(DateFormat format, Object time) {
        return formatWith(format, time);
    }

    public static String formatDay(Object time) {
        return formatDate(time);
    }

    public static String toDay(Object time) {
        return formatDate(time);
    }

    public static String toDayString(Object time) {
        return formatDate(time);
    }

    public static String toDayMeasurementTime(Object time) {
        return formatDate(time);
    }

    public static String formatMonth(Object time) {
        // Month key such as "2016-11", compared by isSameMonth.
        return formatWith(createFormat("yyyy-MM"), time);
    }

    /** The year and week of the year, e.g. "2016-45": equal for days of the same week. */
    public static String formatWeek(Object time) {
        // An unreadable time gives the current week.
        Calendar c = calendarOf(time);
        int year = c.get(Calendar.YEAR);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        // Near New Year WEEK_OF_YEAR can belong to the next or previous year: a late-December day
        // the calendar puts in week 1 takes the next year, such as "2017-1" for a 31 December of
        // 2016, and an early-January day in week 51 or later takes the previous year, so all days
        // of that week share one key.
        if (week == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        } else if (week > 50 && c.get(Calendar.MONTH) == Calendar.JANUARY) {
            year--;
        }
        return year + "-" + week;
    }

    /** "HH:mm" of a date-time text; text without a time is returned as it is. */
    public static String formatShortTime(String dateTime) {
        Date d = parseText(dateTime);
        // Null text returns null before trim is reached. Day-only text of at most 10 characters,
        // like "2016-11-05", comes back unchanged; "2016-11-05 08:30:00" gives "08:30".
        if (d == null || dateTime.trim().length() <= DAY_PATTERN.length()) {
            return dateTime;
        }
        return createFormat(TIME_PATTERN).format(d);
    }

    public static String getLabelValue(Date date) {
        return formatWith(createFormat("MM/dd"), date);
    }

    public static String currentTime() {
        return formatDateTime(new Date());
    }

    public static String getCurrentTime() {
        return formatDateTime(new Date());
    }

    public static String getNowTimeString() {
        return formatDateTime(new Date());
    }

    public static String getTodayDate() {
        return formatDate(new Date());
    }

    public static String getTodayDateString() {
        return formatDate(new Date());
    }

    public static void logDate(Date date) {
        Logger.log("DateUtils2", formatTime(date));
    }

    // ---- parsing ----

    public static Date parse(String pattern, String text) {
        return parse(createFormat(pattern), text);
    }

    public static Date parse(DateFormat format, String text) {
        if (text == null) {
            return null;
        }
        // Unlike parseText, only the given format is tried; ParseException gives null.
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String pattern, String text) {
        return parse(pattern, text);
    }

    public static Date parseDate(DateFormat format, String text) {
        return parse(format, text);
    }

    public static Date parseDateWithFormat(String pattern, String text) {
        return parse(pattern, text);
    }

    /** A day or date-time text as a date; null when it can't be read. */
    public static Date parseDate(String text) {
        return parseText(text);
    }

    /** Milliseconds of a day or date-time text; 0 when it can't be read. */
    public static long parseMillis(Object text) {
        return millisOf(text);
    }

    public static long parseMillis(String pattern, String text) {
        // 0 when the text doesn't fit the pattern.
        Date d = parse(pattern, text);
        return d == null ? 0 : d.getTime();
    }

    public static long parseMillis(DateFormat format, String text) {
        Date d = parse(format, text);
        return d == null ? 0 : d.getTime();
    }

    public static long toMillis(Object text) {
        return millisOf(text);
    }

    public static long toMillis(String pattern, String text) {
        return parseMillis(pattern, text);
    }

    public static long toMillis(DateFormat format, String text) {
        return parseMillis(format, text);
    }

    public static long parseTimeMillis(Object text) {
        return millisOf(text);
    }

    public static long parseToMillis(Object text) {
        return millisOf(text);
    }

    public static long parseDateTimeMillis(Object text) {
        return millisOf(text);
    }

    public static long getTimeMillis(Object time) {
        return millisOf(time);
    }

    public static long toDateString(Object time) {
        return millisOf(time);
    }

    public static Date parseDateTime(String text) {
        return parseText(text);
    }

    /**
     * Unlike parseDate(String), also takes a Date, a Calendar or a number, with the seconds rule
     * of asDate.
     */
    public static Date parseToDate(Object time) {
        return asDate(time);
    }

    public static Date toDate(Object time) {
        return asDate(time);
    }

    public static long parseTime(String text) {
        return millisOf(text);
    }

    public static Date parseBirthday(Object birthday) {
        return asDate(birthday);
    }

    /** A device time in seconds (or its text) as a date. */
    public static Date secondsToDate(Object seconds) {
        // Numbers are always seconds here whatever their size, unlike in asDate, where
        // 1478300000000 stays milliseconds; text and other objects follow the asDate rules.
        if (seconds instanceof Number) {
            return new Date(((Number) seconds).longValue() * 1000);
        }
        return asDate(seconds);
    }

    // ---- day arithmetic ----

    public static Date today() {
        return new Date();
    }

    public static Date getToday() {
        // Today at 00:00:00.000, unlike today(), which keeps the current time.
        return getDayStart(new Date());
    }

    public static Date getDayStart(Object time) {
        // An unreadable time gives the start of the current day.
        Calendar c = calendarOf(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date getStartOfDay(Object time) {
        return getDayStart(time);
    }

    public static Date parseStartOfDay(String text) {
        return getDayStart(text);
    }

    public static Date getDayEnd(Object time) {
        Calendar c = calendarOf(time);
        // The last millisecond of the day, so inclusive comparisons such as isBetween cover all of
        // it.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    public static Date getEndOfDay(Object time) {
        return getDayEnd(time);
    }

    public static Date parseEndOfDay(String text) {
        return getDayEnd(text);
    }

    /** The same day at the given time of day. */
    public static Date adjustDate(Date date, int hour, int minute, int second) {
        // Fields are set, not added: the day stays and the time of day is replaced. Calendar is
        // lenient by default, so an hour of 24 rolls to the next day's midnight.
        Calendar c = calendarOf(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Today moved by days, at the given time of day. */
    public static Date getDateAfterDays(int days, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // Days are added to now before the time of day is set.
        c.add(Calendar.DAY_OF_MONTH, days);
        return adjustDate(c.getTime(), hour, minute, second);
    }

    /** The day of the time moved by days and months, as "yyyy-MM-dd". */
    public static String offsetDate(String date, int days, int months) {
        Calendar c = calendarOf(date);
        // Days are added before months, which matters at month end: "2016-01-30" with +1 day and
        // +1 month gives "2016-02-29", while months first would give "2016-02-29" plus a day,
        // "2016-03-01".
        c.add(Calendar.DAY_OF_MONTH, days);
        c.add(Calendar.MONTH, months);
        return formatDate(c.getTime());
    }

    public static String formatOffsetDate(Date date, int days, int months) {
        Calendar c = calendarOf(date);
        // Same order as offsetDate; an unreadable date shifts from the current day.
        c.add(Calendar.DAY_OF_MONTH, days);
        c.add(Calendar.MONTH, months);
        return formatDate(c.getTime());
    }

    /** The day of the time moved by days, at the given hour, as "yyyy-MM-dd HH:mm:ss". */
    public static String shiftDateHour(Object time, int days, int hour) {
        return shiftDateTime(time, days, hour, 0, 0);
    }

    public static String shiftDateTime(Object time, int days, int hour, int minute, int second) {
        Calendar c = calendarOf(time);
        // Days are added first, then adjustDate replaces the time of day: "2016-11-05 18:20:00"
        // shifted by -1 day at hour 8 gives "2016-11-04 08:00:00".
        c.add(Calendar.DAY_OF_MONTH, days);
        return formatDateTime(adjustDate(c.getTime(), hour, minute, second));
    }

    /** Whole calendar days from the first to the second (negative when the second is earlier). */
    public static int daysBetween(Object from, Object to) {
        long a = getDayStart(from).getTime();
        long b = getDayStart(to).getTime();
        // Rounding absorbs daylight-saving days: across a 23-hour day the quotient is 23/24, about
        // 0.96, which rounds to 1 instead of truncating to 0. An unreadable end counts as today.
        return (int) Math.round((b - a) / (24.0 * 3600 * 1000));
    }

    public static int getDayOfWeek(Object time) {
        return calendarOf(time).get(Calendar.DAY_OF_WEEK);
    }

    /** Whole years from the birthday (a date, its text or its time) to today. */
    public static int getAge(Object birthday) {
        // An unreadable birthday gives age 0.
        Date birth = asDate(birthday);
        if (birth == null) {
            return 0;
        }
        Calendar b = calendarOf(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // One year less while this year's birthday hasn't come: born 2000-06-15, on 2016-06-14 the
        // year difference 16 becomes 15, and on 2016-06-15 it stays 16.
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    // ---- comparisons ----

    public static boolean isBetween(Object start, Object end, Object time) {
        long t = millisOf(time);
        // Both ends inclusive; an unreadable bound counts as 0 ms, so an unreadable start admits
        // every time from the epoch on.
        return t >= millisOf(start) && t <= millisOf(end);
    }

    public static boolean isInRange(Object start, Object end, Object time) {
        return isBetween(start, end, time);
    }

    public static boolean isToday(Object time) {
        return isSameDay(time, new Date());
    }

    public static boolean isSameDay(Object a, Object b) {
        // Compares "yyyy-MM-dd" text, so any two times of one calendar day in the default time
        // zone match whatever their hours.
        return formatDate(a).equals(formatDate(b));
    }

    public static boolean isSameMonth(Object a, Object b) {
        return formatMonth(a).equals(formatMonth(b));
    }

    public static boolean isSameWeek(Object a, Object b) {
        // Uses formatWeek's year correction, so a 31 December and the next 1 January that the
        // calendar both puts in week 1 compare equal.
        return formatWeek(a).equals(formatWeek(b));
    }

    /** A device time in seconds is valid when it lies after 2000 and not more than a day ahead. */
    public static boolean isValidTime(long seconds) {
        // Both bounds are exclusive, and the upper one moves with the clock: the current time in
        // seconds plus 86400.
        return seconds > 946684800L && seconds < System.currentTimeMillis() / 1000 + 24 * 3600;
    }
}
