/*
 * Formats and parses dates through one shared SimpleDateFormat in the default locale, locking it
 * around each use.
 */
package com.calrovia.sdk.ble.util2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String now() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(long timemillis, @NonNull String pattern) {
        // Setting the pattern and formatting must happen under one lock, or another thread could
        // change the shared pattern between the two steps.
        synchronized (dateFormat) {
            dateFormat.applyPattern(pattern);
            return dateFormat.format(timemillis);
        }
    }

    public static Date parse(@NonNull String s, @NonNull String pattern) throws ParseException {
        // Empty input or the text null gives null instead of a ParseException.
        if (!TextUtils.isEmpty(s) && !s.equals("null")) {
            synchronized (dateFormat) {
                dateFormat.applyPattern(pattern);
                return dateFormat.parse(s);
            }
        }
        return null;
    }

}
