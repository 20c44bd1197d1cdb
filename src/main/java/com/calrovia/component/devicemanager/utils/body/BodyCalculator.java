package com.calrovia.component.devicemanager.utils.body;

/**
 * Body composition from weight (kg), height (m), age and the scale's impedance (ohm), by
 * bioelectrical impedance estimates of fat-free mass and body water.
 */
public class BodyCalculator {

    public static double calcBmi(double weight, double height) {
        if (height <= 0) {
            return 0;
        }
        return round1(weight / (height * height));
    }

    /**
     * Body fat in percent: weight less the fat-free mass estimated from height squared over
     * impedance. userType 1 and athlete use the leaner athlete estimate.
     */
    public static double calcBodyFatPercent(boolean isMale, double weight, double height, int userType, int age,
                                            double impedance, boolean athlete) {
        if (weight <= 0 || height <= 0 || impedance <= 0) {
            return 0;
        }
        double heightCm = height * 100;
        double ffm = 0.36 * heightCm * heightCm / impedance + 0.162 * heightCm + 0.289 * weight
                - 0.134 * age + (isMale ? 4.83 : 0) - 6.83;
        if (athlete || userType == 1) {
            ffm *= 1.05;
        }
        double pbf = (weight - ffm) / weight * 100;
        return round1(Math.max(5, Math.min(pbf, 60)));
    }

    /** Muscle mass in kg: the fat-free mass less bone and the non-muscle remainder. */
    public static double calcMuscleMass(boolean isMale, double weight, double pbf) {
        double ffm = weight * (1 - pbf / 100);
        return round1(ffm * (isMale ? 0.94 : 0.93));
    }

    /** Bone mass in kg from the muscle mass. */
    public static double calcBoneMass(boolean isMale, double muscle) {
        return round1(muscle * (isMale ? 0.055 : 0.06));
    }

    /** Body water in percent of weight (Kushner and Schoeller). */
    public static double calcBodyWaterPercent(boolean isMale, double height, double weight, double impedance) {
        if (weight <= 0 || impedance <= 0) {
            return 0;
        }
        double heightCm = height * 100;
        double tbw = isMale
                ? 0.396 * heightCm * heightCm / impedance + 0.143 * weight + 8.399
                : 0.382 * heightCm * heightCm / impedance + 0.105 * weight + 8.315;
        return round1(Math.min(tbw / weight * 100, 80));
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
