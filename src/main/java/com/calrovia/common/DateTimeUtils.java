package com.calrovia.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date and time as the logs write them. */
public class DateTimeUtils {

    /**
     * New instance per call, device locale, 24-hour clock with seconds.
     */
    public static SimpleDateFormat getDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
