package com.calrovia.component.devicemanager.util;

import com.calrovia.util.DateUtils2;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic of the device side (alarm times, day boundaries, ages), in local time.
 */
public class DeviceDateUtils {

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** The local day of time (its midnight), so two times on the same day give the same value. */
    public static long getDay(long time) {
        return startOfDay(time);
    }

    /**
     * Local midnight in the default time zone: every time of the same local day maps to one value.
     */
    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long endOfDay(long time) {
        // One millisecond before the next local midnight. Adding a calendar day rather than 86 400
        // 000 ms keeps this right on days of 23 or 25 hours.
        return addDays(startOfDay(time), 1) - 1;
    }

    public static long addDays(long time, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /** The same day as time, at hour:minute:00. */
    public static long withTime(long time, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Day of the week of time, Monday 1 to Sunday 7. */
    public static int getDayOfWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar counts Sunday 1 to Saturday 7. Subtracting one gives Monday 1 to Saturday 6 and
        // Sunday 0, and the 0 is turned into 7.
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /** Today plus days, at hour:minute:second. */
    public static Date getDateAfterDays(int days, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Age in whole years of someone born at birthday (ms). */
    public static int getAge(long birthday) {
        // A birthday in the future would give a negative age, so the result is held at 0.
        return Math.max(DateUtils2.getAge(new Date(birthday)), 0);
    }
}
