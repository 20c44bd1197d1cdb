package gz.calrovia.weidong.utils;

import java.util.Date;

/** Bounds of the day and of the week of a time; see {@link DateUtils2}. */
public class DateRangeUtils {

    public static Date getRangeStart(Object time) {
        // The range is one day: its first and last moment as DateUtils2 gives them.
        return DateUtils2.getDayStart(time);
    }

    public static Date getRangeEnd(Object time) {
        return DateUtils2.getDayEnd(time);
    }

    public static Date getWeekStart(Object time) {
        return DateUtils2.getWeekStart(time);
    }

    public static Date getWeekEnd(Object time) {
        return DateUtils2.getWeekEnd(time);
    }
}
