/*
 * Turns a night's date into its list title. It compares the calendar day, in the default time
 * zone, with today and then yesterday, and otherwise falls back to the locale's medium date
 * format.
 */
package gz.calrovia.weidong.ui.activity.sleep.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import gz.calrovia.weidong.R;

/** Title of a night's sleep: "Today", "Yesterday", or the date in the phone's medium style. */
public class SleepTitleFormatter {

    private SleepTitleFormatter() {
    }

    public static String formatTitle(Date date, Context context) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) return context.getString(R.string.common_today);
        // Calendar.add rolls into the previous year as needed, so on 1 January a date from 31
        // December is titled "Yesterday".
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) return context.getString(R.string.common_yesterday);
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Year and day of year must both match; day of year alone would also match the same date
        // in other years.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
