/*
 * Date text in the default locale's field order and style, built by DateUtils from field skeletons
 * rather than fixed patterns.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import java.text.SimpleDateFormat;

/** Dates in the user's language; see {@link DateUtils}. */
public class DateFormatUtils {

    public static String formatDate(Object time, Context context) {
        return DateUtils.format("yMMMd", time);
    }

    public static String formatYearMonthDay(Object time, Context context) {
        // The skeleton yMd has a single M, so the month is a number and not a name.
        return DateUtils.format("yMd", time);
    }

    public static SimpleDateFormat getDateFormat(Context context) {
        return DateUtils.localFormat("yMd");
    }
}
