/*
 * Time helpers: the default zone's current UTC offset in seconds, the current epoch seconds
 * (optionally from a stored custom clock), and parsing of yyyy-MM-dd HH:mm:ss strings into epoch
 * seconds with one shared formatter.
 */
package com.calrovia.ble.protocol.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    private static long customTimeMillis;
    /**
     * When true, getNowSeconds reads customTimeMillis instead of the system clock.
     */
    private static boolean useCustomTime;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static int getTimeZoneOffsetSeconds() {
        TimeZone tz = TimeZone.getDefault();
        Calendar calendar = GregorianCalendar.getInstance(tz);
        int offset = tz.getOffset(calendar.getTimeInMillis());
        // Converts milliseconds to seconds, so UTC+8 gives 28800000 / 1000 = 28800; the offset
        // includes daylight saving in force at the current instant.
        return offset / 1000;
    }

    public static int getNowSeconds() {
        // The int cast is applied after dividing by 1000.
        return (int) ((useCustomTime ? customTimeMillis : System.currentTimeMillis()) / 1000);
    }

    // Converts a device time string to seconds since the epoch, 0 if empty or unparsable.
    public static long parseToSeconds(String pDeviceTime) {
        if (!TextUtils.isEmpty(pDeviceTime)) {
            try {
                Date date = dateFormat.parse(pDeviceTime);
                // The formatter uses the default time zone, so the same string yields different
                // seconds on devices set to different zones.
                return date.getTime() / 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
