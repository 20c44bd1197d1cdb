package gz.calrovia.weidong.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.calrovia.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import gz.calrovia.weidong.R;

/**
 * Dates as the screens show them: "Today" and "Yesterday" for the last two days, otherwise in the
 * user's language; durations in hours and minutes; ages of updates ("5 min ago").
 */
public class DateUtils {

    /**
     * DAY is 86,400,000 ms; the L keeps every product in long.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** A pattern with the given fields in the order and style of the current language. */
    static SimpleDateFormat localFormat(String skeleton) {
        Locale locale = Locale.getDefault();
        // The skeleton names the fields; the locale sets their order, separators and words.
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale);
    }

    static String format(String skeleton, Object time) {
        Date date = toDateObject(time);
        // A null time gives an empty text.
        return date == null ? "" : localFormat(skeleton).format(date);
    }

    /**
     * Date as it is, Number as epoch milliseconds, anything else parsed from its text; null stays
     * null.
     */
    static Date toDateObject(Object time) {
        if (time instanceof Date) {
            return (Date) time;
        }
        if (time instanceof Number) {
            return new Date(((Number) time).longValue());
        }
        return time == null ? null : DateUtils2.parseDateTime(time.toString());
    }

    // ---- days ----

    public static boolean isToday(Object time) {
        return DateUtils2.isToday(time);
    }

    public static Date toDate(String text) {
        return DateUtils2.parseDateTime(text);
    }

    public static Date parseDateDefault(String text) {
        return DateUtils2.parseDateTime(text);
    }

    /** Calendar days from the first date to the second. */
    public static int daysBetween(Date from, Date to) {
        return DateUtils2.daysBetween(from, to);
    }

    /** Days between the two times, rounded to the nearest whole day. */
    public static int daysBetweenRounded(Date from, Date to) {
        // E.g. 36 h is 1.5 days and rounds to 2; negative when to is before from.
        return (int) Math.round((to.getTime() - from.getTime()) / (double) DAY);
    }

    /** Whole days, hours and minutes from the first date to the second. */
    public static long[] getDateDiff(Date from, Date to) {
        // The sign is dropped, so the order doesn't matter. E.g. 90,061,000 ms gives {1, 1, 1}.
        long diff = Math.abs(to.getTime() - from.getTime());
        return new long[]{diff / DAY, diff % DAY / HOUR, diff % HOUR / MINUTE};
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() keeps the current time and day from leaking in; month is 1 to 12 here,
        // Calendar's is 0-based. (y, 2) gives 28 or 29 by leap year.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The day's index in its week, 0 for Sunday to 6 for Saturday. */
    public static int getDayOfWeekIndex(Date date) {
        return DateUtils2.getDayOfWeek(date) - 1;
    }

    /** The name of the day of the week of a date text. */
    public static String getDayOfWeekIndex(String time) {
        Date date = toDateObject(time);
        return date == null ? "" : new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    public static SimpleDateFormat getGmt8DateFormat() {
        SimpleDateFormat format = DateUtils2.getDateTimeFormat();
        // Always shown in UTC+8, whatever the device zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format;
    }

    public static String getMinuteFormat() {
        return "yyyy-MM-dd HH:mm";
    }

    // ---- labels of a day ----

    private static String relativeDay(Date date, Context context) {
        // A missing date gives "" and no day label.
        if (date == null) {
            return "";
        }
        int days = DateUtils2.daysBetween(date, new Date());
        if (days == 0) {
            return context.getString(R.string.common_today);
        }
        if (days == 1) {
            return context.getString(R.string.common_yesterday);
        }
        // null means neither today nor yesterday, and the caller shows the date.
        return null;
    }

    /** "Today", "Yesterday", or the month and day (with the year when it is not this year). */
    public static String formatDateOrToday(Object time, Context context) {
        Date date = toDateObject(time);
        String relative = relativeDay(date, context);
        if (relative != null) {
            return relative;
        }
        return formatMonthDay(date);
    }

    public static String formatDateOrToday(Object time) {
        return formatDateOrToday(time, com.calrovia.foundation.ApplicationHolder.getApplication());
    }

    static String formatMonthDay(Date date) {
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        c.setTime(date);
        // The year is left out only within the current calendar year.
        return localFormat(c.get(Calendar.YEAR) == thisYear ? "MMMd" : "yMMMd").format(date);
    }

    public static String formatDateLabel(Object time, Context context) {
        return formatDateOrToday(time, context);
    }

    public static String getDateLabel(Object time, Context context) {
        return formatDateOrToday(time, context);
    }

    public static String formatDayText(Object time, Context context) {
        return formatDateOrToday(time, context);
    }

    public static String getLastNightLabel(Object time, Context context) {
        return formatDateOrToday(time, context);
    }

    /** "Today", "Yesterday", the weekday within the last week, else the date. */
    public static String getDateOrWeekday(Object time, Context context) {
        Date date = toDateObject(time);
        String relative = relativeDay(date, context);
        if (relative != null) {
            return relative;
        }
        // Two to six days back show the weekday name.
        if (DateUtils2.daysBetween(date, new Date()) < 7) {
            return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
        }
        return formatMonthDay(date);
    }

    public static String formatMonthDayChart(Object time, Context context) {
        Date date = toDateObject(time);
        // M/d in every language, e.g. "3/6".
        return date == null ? "" : new SimpleDateFormat("M/d", Locale.getDefault()).format(date);
    }

    public static String formatHourMin(Object time, Context context) {
        Date date = toDateObject(time);
        // 24-hour in every language, whatever the device's clock setting.
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    public static String formatDateTime(Object time) {
        return DateUtils2.formatDateTime(time);
    }

    /** Time of day of a moment, "HH:mm". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTimestamp(Long millis, String pattern) {
        return millis == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** When something was updated: the time of day for today, else the date and time. */
    public static String formatUpdateTime(long millis) {
        Date date = new Date(millis);
        if (DateUtils2.isToday(date)) {
            return formatTime(millis);
        }
        return formatMonthDay(date) + " " + formatTime(millis);
    }

    /** How long ago: "just now", "5 min ago", "3 h ago", else the update time. */
    public static String getRelativeTime(long millis) {
        long ago = System.currentTimeMillis() - millis;
        // A time in the future gives a negative age and so "just now".
        if (ago < MINUTE) {
            return "just now";
        }
        if (ago < HOUR) {
            return ago / MINUTE + " min ago";
        }
        // Hours only while still the same day: 3 h ago but before midnight shows the date and
        // time.
        if (ago < DAY && DateUtils2.isToday(millis)) {
            return ago / HOUR + " h ago";
        }
        return formatUpdateTime(millis);
    }

    // ---- durations ----

    /** Seconds as hours and minutes: "7h 30min", or "7:30" without units. */
    public static String formatHoursMinutes(long seconds, boolean withUnits) {
        // Seconds are cut to whole minutes. E.g. 27,000 s gives "7h 30min" or "7:30"; 59 s gives
        // "0min" or "0:00".
        long minutes = seconds / 60;
        long h = minutes / 60;
        long m = minutes % 60;
        if (withUnits) {
            return h > 0 ? h + "h " + m + "min" : m + "min";
        }
        // English locale so the digits are ASCII in every language.
        return String.format(Locale.ENGLISH, "%d:%02d", h, m);
    }

    public static String formatDuration(long seconds, boolean withUnits) {
        return formatHoursMinutes(seconds, withUnits);
    }

    /** Seconds as whole minutes. */
    public static String formatDurationMinutes(long seconds) {
        // Rounded down, e.g. 119 s gives "1".
        return String.valueOf(seconds / 60);
    }
}
