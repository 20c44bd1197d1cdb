package gz.calrovia.weidong.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The date helpers of {@link com.calrovia.util.DateUtils2} with the ones that need a context to
 * show a date in the user's language.
 */
public class DateUtils2 extends com.calrovia.util.DateUtils2 {

    public static String formatDateOrToday(Object time, Context context) {
        return DateUtils.formatDateOrToday(time, context);
    }

    public static String getDisplayDate(Object time, Context context) {
        return DateUtils.formatDateOrToday(time, context);
    }

    public static String formatYearMonthDay(Object time, Context context) {
        return DateUtils.format("yMd", time);
    }

    public static SimpleDateFormat getDateFormat(Context context) {
        return DateUtils.localFormat("yMd");
    }

    public static String formatDateTime(Object time, Context context) {
        return DateUtils.format("yMdHm", time);
    }

    public static String formatMonthDayHourMin(Object time, Context context) {
        return DateUtils.format("MMMdHm", time);
    }

    public static String formatMonth(Object time, Context context) {
        return DateUtils.format("yMMM", time);
    }

    /** Month and year, as the titles of monthly groups; {@link #parseYearMonth} reads it back. */
    public static String formatYearMonth(Object time, Context context) {
        return DateUtils.format("yMMMM", time);
    }

    public static Date parseYearMonth(String title, Context context) {
        try {
            // A title that does not parse gives null.
            return DateUtils.localFormat("yMMMM").parse(title);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The week of a day, from its first to its last day, e.g. "3/6 - 3/12". */
    public static String formatDateRange(Object time, Context context) {
        return DateUtils.formatMonthDayChart(getWeekStart(time), context) + " - "
                + DateUtils.formatMonthDayChart(getWeekEnd(time), context);
    }

    /** The first moment of the week of the time (weeks start on the locale's first day). */
    public static Date getWeekStart(Object time) {
        Calendar c = Calendar.getInstance();
        // Starting from the day's start makes the week start at midnight.
        c.setTime(getDayStart(time));
        // Setting the weekday stays within the same week. With Monday first, a Wednesday gives the
        // Monday before it.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        return c.getTime();
    }

    /** The last moment of the week of the time. */
    public static Date getWeekEnd(Object time) {
        Calendar c = Calendar.getInstance();
        c.setTime(getWeekStart(time));
        // The week's start plus six days is its last day, taken to that day's end.
        c.add(Calendar.DAY_OF_MONTH, 6);
        return getDayEnd(c.getTime());
    }

    public static Date getDayOfWeekIndex(Object time) {
        return getWeekStart(time);
    }
}
