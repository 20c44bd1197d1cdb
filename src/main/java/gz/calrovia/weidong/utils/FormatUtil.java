package gz.calrovia.weidong.utils;

import java.util.Locale;

/** Weights, heights and other measures as text with one decimal. */
public class FormatUtil {

    /** One decimal, e.g. 60.25 gives "60.3". */
    public static String formatDecimal(double value) {
        // The English locale keeps a decimal point on every device, e.g. "60.3" and never "60,3".
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    public static String formatDouble(double value) {
        return formatDecimal(value);
    }

    public static String formatValue(double value) {
        return formatDecimal(value);
    }

    public static String formatWeight(double value) {
        return formatDecimal(value);
    }

    /**
     * The weight in kg at a BMI of 22 for the height in cm, with one decimal, e.g. 170 cm gives
     * "63.6".
     */
    public static String getRecommendWeight(double heightCm) {
        // Centimetres to metres; a height of 0 gives "0.0".
        double meters = heightCm / 100;
        return formatDecimal(22 * meters * meters);
    }
}
