/*
 * Reads the signed-in user's unit choices from shared preferences and converts metric values into
 * them for display. Each getter reads one string key, scoped to the current user, and maps it to
 * an enum whose getInstance falls back to the metric member. The conversions are plain arithmetic
 * on three factor constants, and several methods only forward to another under a second name.
 */
package gz.calrovia.weidong.utils;

import com.calrovia.foundation.FoundationContext;
import com.calrovia.foundation.config.SharedPreferencesHelper;

import java.util.Locale;

/**
 * The units the signed-in user chose (metric or imperial; kg or lb; cm or ft) and conversions
 * between them. Records always hold metric values; only what is shown is converted.
 */
public class UnitUtil {

    /**
     * 2.54 and 1.609344 are the defined inch and mile; the pound factor is rounded to seven
     * decimals.
     */
    public static final double LB_PER_KG = 2.2046226;
    public static final double CM_PER_INCH = 2.54;
    public static final double KM_PER_MILE = 1.609344;

    /** Metric or imperial, stored under "key_unit" and the user id. */
    public enum Unit {
        INTERNATION("international"), IMPERIAL("imperial");

        private final String unit;

        Unit(String unit) {
            this.unit = unit;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * Only the exact string "imperial" gives IMPERIAL; null, empty or any other stored text
         * gives INTERNATION, so a missing setting reads as metric. The two enums below follow the
         * same rule with "lb" and "ft".
         */
        public static Unit getInstance(String unit) {
            return IMPERIAL.unit.equals(unit) ? IMPERIAL : INTERNATION;
        }
    }

    public enum WeightUnit {
        KG("kg"), LB("lb");

        private final String unit;

        WeightUnit(String unit) {
            this.unit = unit;
        }

        public String getUnit() {
            return unit;
        }

        public static WeightUnit getInstance(String unit) {
            return LB.unit.equals(unit) ? LB : KG;
        }
    }

    public enum LengthUnit {
        CM("cm"), FT("ft");

        private final String unit;

        LengthUnit(String unit) {
            this.unit = unit;
        }

        public String getUnit() {
            return unit;
        }

        public static LengthUnit getInstance(String unit) {
            return FT.unit.equals(unit) ? FT : CM;
        }
    }

    /**
     * The preference key is the base key with the user id appended, for example "key_unit" and
     * user 7 give "key_unit7", so every user keeps separate choices.
     */
    private static String setting(String key, String defaultValue) {
        return SharedPreferencesHelper.getInstance().getString(key + FoundationContext.getUserId(), defaultValue);
    }

    public static Unit getUnit() {
        return Unit.getInstance(setting("key_unit", Unit.INTERNATION.getUnit()));
    }

    public static Unit getMeasurementUnit() {
        return getUnit();
    }

    public static WeightUnit getWeightUnit() {
        return WeightUnit.getInstance(setting("key_weight_unit", WeightUnit.KG.getUnit()));
    }

    public static LengthUnit getLengthUnit() {
        // The length choice is stored under "key_height_unit".
        return LengthUnit.getInstance(setting("key_height_unit", LengthUnit.CM.getUnit()));
    }

    // ---- weight ----

    public static double kgToLb(double kg) {
        return kg * LB_PER_KG;
    }

    public static double kgToLbs(double kg) {
        return kgToLb(kg);
    }

    public static double lbToKg(double lb) {
        return lb / LB_PER_KG;
    }

    public static double lbsToKg(double lb) {
        return lbToKg(lb);
    }

    /** A weight in kg shown in the user's weight unit. */
    public static double toWeightInUnit(double kg, String deviceId) {
        return getWeightUnit() == WeightUnit.LB ? kgToLb(kg) : kg;
    }

    public static double convertToLb(double kg, String deviceId) {
        return toWeightInUnit(kg, deviceId);
    }

    /** A weight in kg as text in the user's unit, with one decimal or none, and the unit if asked. */
    public static String getWeightText(double kg, boolean withUnit, boolean whole) {
        WeightUnit unit = getWeightUnit();
        double value = unit == WeightUnit.LB ? kgToLb(kg) : kg;
        // whole rounds half up with Math.round, for example 70.5 gives 71; otherwise one decimal
        // is formatted under Locale.ENGLISH, so the decimal mark is always a point. For example,
        // 70 kg with LB chosen is 154.323582, which gives "154.3" and, with the unit, "154.3 lb".
        String text = whole ? String.valueOf(Math.round(value)) : String.format(Locale.ENGLISH, "%.1f", value);
        return withUnit ? text + " " + unit.getUnit() : text;
    }

    // ---- length ----

    public static double cmToInch(double cm) {
        return cm / CM_PER_INCH;
    }

    public static double inchToCm(double inch) {
        return inch * CM_PER_INCH;
    }

    public static double inchToFt(double inch) {
        return inch / 12;
    }

    public static double inchesToFeet(double inch) {
        return inchToFt(inch);
    }

    public static double ftToInch(double feet) {
        return feet * 12;
    }

    public static double feetToInches(double feet) {
        return ftToInch(feet);
    }

    public static double cmToFt(double cm) {
        // Goes through inches, for example 183 cm / 2.54 = 72.047 in, and / 12 = 6.004 ft.
        return inchToFt(cmToInch(cm));
    }

    // ---- distance ----

    public static double kmToMile(double km) {
        return km / KM_PER_MILE;
    }

    /**
     * The float is widened to double for the division and then narrowed, for example 10 km gives
     * about 6.2137 miles.
     */
    public static float kmToMiles(float km) {
        return (float) (km / KM_PER_MILE);
    }
}
