package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates of records in titles and lists; see {@link DateUtils}. */
public class DateTimeUtils {

    public static String formatHeaderDate(Object time, Context context) {
        return DateUtils.formatDateOrToday(time, context);
    }

    public static String formatHourMin(Object time, Context context) {
        return DateUtils.formatHourMin(time, context);
    }

    public static Date getDayStart(Object time) {
        return DateUtils2.getDayStart(time);
    }

    public static Date getDayEnd(Object time) {
        return DateUtils2.getDayEnd(time);
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return DateUtils2.getDateTimeFormat();
    }
}
