package gz.calrovia.weidong.utils;

import java.util.Date;

/** First and last moment of a time's week; see {@link DateUtils2}. */
public class WeekUtils {

    /**
     * Only forwards. DateUtils2 decides where a week starts and ends.
     */
    public static Date getWeekStart(Object time) {
        return DateUtils2.getWeekStart(time);
    }

    public static Date getWeekEnd(Object time) {
        return DateUtils2.getWeekEnd(time);
    }
}
