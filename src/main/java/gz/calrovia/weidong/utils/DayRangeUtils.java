package gz.calrovia.weidong.utils;

import java.util.Date;

/** First and last moment of the day of a date text; see {@link DateUtils2}. */
public class DayRangeUtils {

    public static Date parseStartOfDay(String time) {
        // The text is passed as is; what it accepts is up to DateUtils2.
        return DateUtils2.getDayStart(time);
    }

    public static Date parseEndOfDay(String time) {
        return DateUtils2.getDayEnd(time);
    }
}
