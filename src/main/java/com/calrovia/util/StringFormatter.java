package com.calrovia.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/** Texts of the numbers the screens show: steps, distance, calories, and message formats. */
public class StringFormatter {

    /**
     * Starts at the current second modulo 100000 (e.g. 1234567890 gives 67890), and
     * incrementAndGet gives each thread its own next value.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000));

    /** The format with its arguments; the format itself when it can't be applied. */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            // IllegalFormatException covers a format that doesn't fit its arguments, e.g. "%d"
            // with a String, so the raw format is shown instead of a crash.
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    /** The string resource's format with the arguments. */
    public static String format(android.content.Context context, int formatResId, Object... args) {
        return format(context.getString(formatResId), args);
    }

    /**
     * A null or empty value gives the fallback; any other value is returned as it is.
     */
    public static String formatOrDefault(String value, String fallback) {
        return StringUtils.isEmptyOrNullString(value) ? fallback : value;
    }

    private static String pattern(String pattern, double value) {
        // English symbols keep "." as the decimal point and "," as the grouping sign whatever the
        // device locale is.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }

    /** Calories with at most one decimal, e.g. 12.25 gives "12.3" and 12.0 gives "12". */
    public static String formatCalories(double calories) {
        return pattern("0.#", calories);
    }

    /** Distance with two decimals, e.g. 1.5 gives "1.50". */
    public static String formatDistance(double distance) {
        return pattern("0.00", distance);
    }

    public static String formatStep(long step) {
        return String.valueOf(step);
    }

    /** Thousands separators and at most two decimals, e.g. 12000 gives "12,000" and 1.5 "1.5". */
    public static String formatNumber(double number) {
        return pattern("#,##0.##", number);
    }

    /** A new id each call (for notifications and pending intents). */
    public static int generateId() {
        return NEXT_ID.incrementAndGet();
    }
}
