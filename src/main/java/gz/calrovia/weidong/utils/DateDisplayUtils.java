package gz.calrovia.weidong.utils;

import android.content.Context;

/** Day and time of a record as the sport screens show them; see {@link DateUtils}. */
public class DateDisplayUtils {

    public static String formatDateOrToday(Object time, Context context) {
        // The context chooses the language of "Today" and "Yesterday".
        return DateUtils.formatDateOrToday(time, context);
    }

    public static String formatHourMin(Object time, Context context) {
        return DateUtils.formatHourMin(time, context);
    }
}
