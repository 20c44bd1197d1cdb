/*
 * Estimates body-fat, water, muscle and bone rates, plus BMI and basal metabolism, from weight,
 * height, sex, an athlete flag, age and an integer impedance. Each rate method first calls
 * isValidInput, which returns true when the input should be rejected, and the method then returns
 * 0. Otherwise the method computes a BMI, applies a linear formula in BMI, the impedance factor
 * from getAltitudeFactor and age, optionally adjusts for athletes, and clamps the result. The
 * muscle and bone methods turn their clamped rate into a mass share of the weight.
 */
package com.calrovia.component.devicemanager.util.body;

/**
 * Body Fat Algorithm Implementation class, involving body fat, calories, water, muscle...
 */
public class BodyRateCalculator {
    public static double calcBmiIndex(double weight, double height) {
        // isInRange is true when height is 1.0 or less, and in that case the BMI is 0; for
        // example, 1.75 m and 70 kg give about 22.86.
        return isInRange(height, weight) ? 0.0D : weight / (height * height);
    }
    //Body fat calculation
    public static double calcFatRate(double weight, double height, boolean isMale, boolean isAthlete, double age,
                                 int impedance) {
        boolean allowChildren = false;
        // With children not allowed, ages 15 to 85 are accepted, and any rejected input gives 0.
        if (isValidInput(height, weight, age, impedance, allowChildren)) {
            return 0.0D;
        } else {
            double bmi = calcBmiIndex(weight, height);
            double fatRate = 0.0D;
            if (isMale) {
                // Worked example: for a man with a BMI of 22.86, impedance 500 (factor 30) and age
                // 30: 22.86 * 1.4922 + 3 - 21.764 ≈ 15.35.
                fatRate = bmi * (1.479D + 4.4E-4D * getAltitudeFactor(impedance)) + 0.1D * age - 21.764D;
            } else {
                fatRate = bmi * (1.506D + 3.908E-4D * getAltitudeFactor(impedance)) + 0.1D * age - 12.834D;
            }

            double adjustedRate;
            if (isAthlete) {
                if (isMale) {
                    // The athlete adjustment is the same for both sexes; with a factor of 30, it
                    // lowers the rate by 4.06.
                    adjustedRate = fatRate - 4.0D - getAltitudeFactor(impedance) / 500.0D;
                } else {
                    adjustedRate = fatRate - 4.0D - getAltitudeFactor(impedance) / 500.0D;
                }

                fatRate = adjustedRate;
            }

            // The result is held within 5 to 60.
            if (fatRate < 5.0D) {
                fatRate = 5.0D;
            } else if (fatRate > 60.0D) {
                fatRate = 60.0D;
            }

            return fatRate;
        }
    }

    //Moisture percentage
    public static double calcWaterRate(double weight, double height, boolean isMale, boolean isAthlete, double age,
                                     int impedance) {
        boolean allowChildren = false;
        if (isValidInput(height, weight, age, impedance, allowChildren)) {
            return 0.0D;
        } else {
            double bmi = calcBmiIndex(weight, height);
            double result = 0.0D;
            byte impedanceOffset = 10;
            double waterRate;
            if (isMale) {
                // For a man with a BMI of 22.86, factor 30 and age 30: -26.56 - 0.244 + 2.278 +
                // 87.51 ≈ 62.98.
                waterRate = -1.162D * bmi - 0.00813D * getAltitudeFactor(impedance) + 0.07594D * age + 87.51D;
            } else {
                waterRate = -1.148D * bmi - 0.00573D * getAltitudeFactor(impedance) + 0.06448D * age + 77.721D;
            }

            double adjustedRate;
            if (isAthlete) {
                if (isMale) {
                    // The impedance offset is added back to the factor here: with a factor of 30,
                    // the bonus is 3 + 1.35 * 40 / 1500 = 3.036.
                    adjustedRate = waterRate + 3.0D + 1.35D * (getAltitudeFactor(impedance) + (double)impedanceOffset) / 1500.0D;
                } else {
                    adjustedRate = waterRate + 3.0D + 1.35D * (getAltitudeFactor(impedance) + (double)impedanceOffset) / 1500.0D;
                }

                waterRate = adjustedRate;
            }

            result = waterRate;
            // The result is held within 43 to 73.
            if (waterRate < 43.0D) {
                result = 43.0D;
            } else if (waterRate > 73.0D) {
                result = 73.0D;
            }

            return result;
        }
    }

    // Muscle mass
    public static double calcMuscleRate(double weight, double height, boolean isMale, boolean isAthlete, double age,
                                    int impedance) {
        boolean allowChildren = false;
        if (isValidInput(height, weight, age, impedance, allowChildren)) {
            return 0.0D;
        } else {
            double bmi = calcBmiIndex(weight, height);
            double result = 0.0D;
            double impedanceFactor = getAltitudeFactor(impedance);
            double rate;
            double clampedRate;
            if (isAthlete) {
                double athleteRate;
                if (isMale) {
                    athleteRate = -0.0856D * bmi - impedanceFactor * 5.25E-4D - 0.0403D * age + 8.091D;
                } else {
                    athleteRate = -0.0965D * bmi - impedanceFactor * 4.02E-4D - 0.0389D * age + 8.309D;
                }

                rate = athleteRate;
            } else if (isMale) {
                // For a man with a BMI of 22.86, factor 30 and age 30: 7.829 - 1.955 - 0.018 -
                // 1.167 ≈ 4.69.
                clampedRate = -0.0855D * bmi - impedanceFactor * 5.92E-4D - 0.0389D * age + 7.829D;
                rate = clampedRate;
            } else {
                clampedRate = -0.0973D * bmi - impedanceFactor * 4.84E-4D - 0.036D * age + 7.98D;
                rate = clampedRate;
            }

            clampedRate = rate;
            if (rate < 0.5D) {
                clampedRate = 0.5D;
            } else if (rate > 10.0D) {
                clampedRate = 10.0D;
            }

            // The clamped rate is treated as a percentage of weight, so 4.69 at 70 kg returns
            // about 3.28.
            result = clampedRate * weight / 100.0D;
            return result;
        }
    }


    //Bone mass
    public static double calcBoneMassRate(double weight, double height, boolean isMale, boolean isAthlete, double age,
                                      int impedance) {
        boolean allowChildren = false;
        if (isValidInput(height, weight, age, impedance, allowChildren)) {
            return 0.0D;
        } else {
            double bmi = calcBmiIndex(weight, height);
            double result = 0.0D;
            double normalRate = 0.0D;
            double impedanceFactor = getAltitudeFactor(impedance);
            double rate;
            if (isAthlete) {
                double athleteRate;
                if (isMale) {
                    athleteRate = -0.819D * bmi - impedanceFactor * 0.00486D - 0.382D * age + 77.389D;
                } else {
                    athleteRate = -0.685D * bmi - impedanceFactor * 0.00283D - 0.274D * age + 59.225D;
                }

                rate = athleteRate;
            } else if (isMale) {
                // For a man with a BMI of 22.86, factor 30 and age 30: 74.627 - 18.54 - 0.17 -
                // 11.01 ≈ 44.91, which at 70 kg returns about 31.44.
                normalRate = -0.811D * bmi - impedanceFactor * 0.00565D - 0.367D * age + 74.627D;
                rate = normalRate;
            } else {
                normalRate = -0.694D * bmi - impedanceFactor * 0.00344D - 0.255D * age + 57.0D;
                rate = normalRate;
            }

            double clampedRate;
            // The rate is held within 25 to 75 before it is scaled by weight / 100.
            if (rate < 25.0D) {
                clampedRate = 25.0D;
            } else if (rate > 75.0D) {
                clampedRate = 75.0D;
            } else {
                clampedRate = rate;
            }

            result = clampedRate * weight / 100.0D;
            return result;
        }
    }

    //Basal metabolism
    //Male:
    //BMR(kcal/day) = 66.5 + 13.75 × weight(kg) + 5.0 × height(m) × 100 - 6.76 × age(years)
    //Female:
    //BMR(kcal/day) = 655.1 + 9.56 × weight(kg) + 1.85 × height(m) × 100 - 4.68 × age(years)
    public static double calcBasalMetabolism(double weight, double height, boolean isMale, double age, double impedance) {
        // Impedance must be nonzero but does not enter the formula; isValidInput is not applied.
        // For a man of 70 kg, 1.75 m and age 30: 66.5 + 962.5 + 875 - 202.8 = 1701.2.
        if (weight != 0.0D && height != 0.0D && age != 0.0D && impedance != 0.0D) {
            double metabolism;
            if (isMale) {
                metabolism = 66.5D + 13.75D * weight + 5.0D * height * 100.0D - 6.76D * age;
            } else {
                metabolism = 655.1D + 9.56D * weight + 1.85D * height * 100.0D - 4.68D * age;
            }

            return metabolism;
        } else {
            return 0.0D;
        }
    }


    private static boolean isInRange(double height, double weight) {
        // Returns true only when height * 100 is at most 100; weight does not affect the result.
        return (100.0D >= height * 100.0D && height * 100.0D <= 220.0D) & true;
    }

    private static boolean isValidInput(double height, double weight, double age, int impedance, boolean allowChildren) {
        // Callers return 0 when this is true. The non-short-circuit | evaluates all three checks
        // every time.
        boolean heightFlag = true & isInRange(height, weight);
        // True when the height is out of range, impedance is outside 200 to 1200 inclusive, or age
        // is out of range.
        return heightFlag | !(allowChildren ? (age >= 10.0D && age <= 85.0D) : (age >= 15.0D && age <= 85.0D)) | !(impedance >= 200 && impedance <= 1200);
    }
    public static final double getAltitudeFactor(int impedance) {
        // From 410 up, the factor is 0.3 * (impedance - 400), which gives 3.0 at 410, the same as
        // the fixed value below it; for example, 500 gives 30.
        return impedance >= 410 ? 0.3D * (double)(impedance - 400) : 3.0D;
    }
}
