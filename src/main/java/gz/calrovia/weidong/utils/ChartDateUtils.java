package gz.calrovia.weidong.utils;

import android.content.Context;

import java.util.Date;

/** Labels and week bounds of the step charts; see {@link DateUtils} and {@link DateUtils2}. */
public class ChartDateUtils {

    public static String formatMonth(Object time, Context context) {
        return DateUtils2.formatMonth(time, context);
    }

    public static String formatMonthDayChart(Object time, Context context) {
        return DateUtils.formatMonthDayChart(time, context);
    }

    public static Date getWeekStart(Object time) {
        return DateUtils2.getWeekStart(time);
    }

    public static Date getWeekEnd(Object time) {
        return DateUtils2.getWeekEnd(time);
    }
}
