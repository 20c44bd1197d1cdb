package gz.calrovia.weidong.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/** Days as the heart-rate and weight screens show them; see {@link DateUtils}. */
public class TimeFormatUtils {

    /**
     * "Today", "Yesterday" or the day. A day read from a chart's "M/d" label has no year (it reads
     * as 1970): it is the latest such day up to today.
     */
    public static String formatDateOrToday(Object time, Context context) {
        if (time instanceof Date) {
            Calendar day = Calendar.getInstance();
            day.setTime((Date) time);
            // A year of 1970 marks a day parsed from an "M/d" label. Example: in March, a "12/30"
            // label becomes December of last year, while "2/28" stays in this year.
            if (day.get(Calendar.YEAR) == 1970) {
                Calendar now = Calendar.getInstance();
                day.set(Calendar.YEAR, now.get(Calendar.YEAR));
                if (day.after(now)) {
                    day.add(Calendar.YEAR, -1);
                }
                time = day.getTime();
            }
        }
        return DateUtils.formatDateOrToday(time, context);
    }

    /**
     * Passed straight through: unlike formatDateOrToday, no year is filled in.
     */
    public static String formatMonthDayChart(Object time, Context context) {
        return DateUtils.formatMonthDayChart(time, context);
    }
}
