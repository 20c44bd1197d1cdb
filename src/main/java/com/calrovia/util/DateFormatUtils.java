package com.calrovia.util;

import java.util.Date;

/** Formats a date with a pattern; see DateUtils2. */
public class DateFormatUtils {

    public static String formatDate(Date date, String pattern) {
        // Gives empty text when the date is null or unreadable.
        return DateUtils2.format(date, pattern);
    }
}
