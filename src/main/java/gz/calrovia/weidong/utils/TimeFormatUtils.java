package gz.calrovia.weidong.utils;

import android.content.Context;

/** Days as the heart-rate and weight screens show them; see {@link DateUtils}. */
public class TimeFormatUtils {

    public static String formatDateOrToday(Object time, Context context) {
        return DateUtils.formatDateOrToday(time, context);
    }

    public static String formatMonthDayChart(Object time, Context context) {
        return DateUtils.formatMonthDayChart(time, context);
    }
}
