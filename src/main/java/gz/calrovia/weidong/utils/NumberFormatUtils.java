package gz.calrovia.weidong.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Numbers of records: missing ones as 0, and as short text. */
public class NumberFormatUtils {

    public static int nullToZero(Integer value) {
        // For values from beans where a field may be absent; unboxing null would throw.
        return value == null ? 0 : value;
    }

    public static long nullToZero(Long value) {
        return value == null ? 0 : value;
    }

    public static float nullToZero(Float value) {
        return value == null ? 0 : value;
    }

    public static double nullToZero(Double value) {
        return value == null ? 0 : value;
    }

    /** At most two decimals and none for whole numbers, e.g. 12.0 gives "12" and 1.256 "1.26". */
    public static String formatNumber(double value) {
        // A new format per call, since DecimalFormat isn't thread-safe. It rounds half even, so
        // 0.125 gives "0.12".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }
}
