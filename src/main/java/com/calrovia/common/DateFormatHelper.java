/*
 * Builds a new SimpleDateFormat for any pattern in the device's default locale on each call.
 */
package com.calrovia.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Formats of the device logs. */
public class DateFormatHelper {

    public static SimpleDateFormat getFormatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
