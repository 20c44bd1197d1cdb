/*
 * Estimates body-composition figures (BMI, body fat, water, bone, muscle, skeletal muscle, protein
 * and visceral fat) from weight, height, age, sex and an impedance reading. Every method is
 * static, and no state is shared between calls. Most methods subtract 10 from the impedance before
 * using it, return 0 when a required input is zero, and clamp the result to a fixed band. The
 * body-fat method for athletes combines a linear base with a pressure index, which comes from
 * getReferenceValue and getLevel. Protein percent expects fat, water and bone values already
 * computed by the other methods.
 */
package com.calrovia.component.devicemanager.util.body;

public class BodyCompositionCalculator {
    /**
     * A zero weight or height returns 0 and so avoids division by zero; for example, 70 and 1.75
     * give 70 / 3.0625 ≈ 22.86.
     */
    public static double calcBmi(double weight, double height) {
        return weight != 0.0D && height != 0.0D ? weight / (height * height) : 0.0D;
    }
    public static double calcBodyFatPercent(boolean isMale, double weight, double height, double athleteIndex, double age, double impedance, boolean isAthlete) {
        // All four inputs must be nonzero, because the non-athlete formulas divide by weight,
        // height, age and the corrected impedance.
        if (weight != 0.0D && height != 0.0D && age != 0.0D && impedance != 0.0D) {
            byte impedanceOffset = 10;
            if (impedance == 0.0D) {
                return 0.0D;
            } else {
                // Subtracting this offset gives the corrected impedance that every formula below
                // uses.
                double correctedImpedance = impedance - (double)impedanceOffset;
                double bodyFat;
                if (isAthlete) {
                    // The athlete path needs a nonzero athlete index and otherwise returns 0
                    // before any calculation.
                    if (athleteIndex == 0.0D) {
                        return 0.0D;
                    } else {
                        double bmi = calcBmi(weight, height);
                        if (isMale) {
                            // The term weight / (height * height) is the BMI again, so this base
                            // is linear in the athlete index, the BMI and the age.
                            double baseValue = -21.954D + 0.375D * athleteIndex + 0.422D * weight / (height * height) - 0.004937D * age;
                            double referenceValue = getReferenceValue(isMale, bmi, correctedImpedance);
                            // Worked example: a BMI of 22 and a corrected impedance of 500 fall in
                            // the 430/580 band, so the level is 2.0 and the pressure index is 500
                            // / 500 * 2.0 - 2.0 = 0.
                            double pressureIndex = calcPressureIndex(correctedImpedance, referenceValue);
                            double totalValue = baseValue + pressureIndex;
                            bodyFat = totalValue;
                        } else {
                            double baseValue = -3.082D + 0.119D * athleteIndex + 0.933D * weight / (height * height) - 0.009328D * age;
                            double referenceValue = getReferenceValue(isMale, bmi, correctedImpedance);
                            double pressureIndex = calcPressureIndex(correctedImpedance, referenceValue);
                            double totalValue = baseValue + pressureIndex;
                            bodyFat = totalValue;
                        }
                    }
                } else if (isMale) {
                    // The non-athlete male fat value is a regression whose terms divide by weight,
                    // age and the corrected impedance.
                    double heightImpedanceTerm = 486583.0D * height * height / weight / correctedImpedance;
                    double bmiImpedanceTerm = 9.146D * weight / height / height / correctedImpedance;
                    double heightAgeTerm = 251.193D * height * height / weight / age;
                    double impedanceSquareTerm = 1625303.0D / correctedImpedance / correctedImpedance;
                    double impedanceTerm = correctedImpedance * 0.0139D;
                    double ageTerm = 0.05975D * age;
                    bodyFat = 60.3D - heightImpedanceTerm + bmiImpedanceTerm - heightAgeTerm + impedanceSquareTerm - impedanceTerm + ageTerm;
                } else {
                    double heightImpedanceTerm = 7816.359D / height / correctedImpedance;
                    double heightWeightTerm = 186.422D * height * height / weight;
                    double heightSquareImpedanceTerm = 382280.0D * height * height / weight / correctedImpedance;
                    double weightImpedanceTerm = 128.005D * weight / height / correctedImpedance;
                    double weightHeightTerm = 0.0728D * weight / height;
                    double baseValue = 57.621D - heightWeightTerm - heightSquareImpedanceTerm + weightImpedanceTerm - weightHeightTerm;
                    double bmiAgeTerm = 3.333D * weight / height / height / age;
                    bodyFat = heightImpedanceTerm + baseValue - bmiAgeTerm;
                }

                // Whichever branch ran, the result is held within 5 to 80.
                if (bodyFat < 5.0D) {
                    bodyFat = 5.0D;
                } else if (bodyFat > 80.0D) {
                    bodyFat = 80.0D;
                }

                return bodyFat;
            }
        } else {
            return 0.0D;
        }
    }
    /**
     * Unlike calcBodyFatPercent, this takes height before weight, so callers must pass the
     * arguments in this order.
     */
    public static double calcWaterPercent(boolean isMale, double height, double weight, double impedance) {
        if (impedance != 0.0D && height != 0.0D && weight != 0.0D) {
            double correctedImpedance = impedance - 10.0D;
            double waterPercent;
            if (isMale) {
                waterPercent = 30.849D + 259672.5D * height * height / weight / correctedImpedance + 0.372D * correctedImpedance / height / weight - 2.581D * height * weight / correctedImpedance;
            } else {
                waterPercent = 201468.7D * height * height / weight / correctedImpedance + 23.018D + 421.543D / weight / height + 160.445D * height / weight;
            }

            // The result is held within 25 to 90.
            if (waterPercent < 25.0D) {
                waterPercent = 25.0D;
            } else if (waterPercent > 90.0D) {
                waterPercent = 90.0D;
            }

            return waterPercent;
        } else {
            return 0.0D;
        }
    }
    /**
     * Bone mass is linear in weight: a man of 70 kg gets 0.116 + 3.675 = 3.791, and a woman of 10
     * kg gets -0.276, which is raised to 0.5.
     */
    public static double getBoneMassValue(boolean isMale, double weight) {
        if (weight == 0.0D) {
            return 0.0D;
        } else {
            double boneMass;
            if (isMale) {
                boneMass = 0.116D + 0.0525D * weight;
            } else {
                boneMass = -1.22D + 0.0944D * weight;
            }

            if (boneMass < 0.5D) {
                boneMass = 0.5D;
            } else if (boneMass > 10.0D) {
                boneMass = 10.0D;
            }

            return boneMass;
        }
    }
    /**
     * A zero fat percent returns 0. For a man of 70 kg with 20% fat: 66.5 - 13.3 - 0.13 = 53.07.
     * The result is not clamped.
     */
    public static double calcMuscleMass(boolean isMale, double weight, double fatPercent) {
        return weight != 0.0D && fatPercent != 0.0D ? (isMale ? 0.95D * weight - 0.0095D * fatPercent * weight - 0.13D : 1.13D + 0.914D * weight - 0.00914D * fatPercent * weight) : 0.0D;
    }
    /**
     * The result is not clamped. For a man of 70 kg, impedance 510 and age 30: 53.06 - 14.823 +
     * 4.5 - 9.486 ≈ 33.25.
     */
    public static double calcSkeletalMuscleMass(boolean isMale, double weight, double impedance, double age) {
        if (weight == 0.0D) {
            return 0.0D;
        } else if (impedance != 0.0D && age != 0.0D) {
            double correctedImpedance = impedance - 10.0D;
            double muscleMass = isMale ? 0.758D * weight - 105.877D * weight / correctedImpedance + 0.15D * age - 9.486D : 0.533D * weight - 50.833D * weight / correctedImpedance + 0.05D * age - 6.819D;
            return muscleMass;
        } else {
            return 0.0D;
        }
    }
    /**
     * The result is the share of weight left after removing fat, water and bone, and it does not
     * depend on isMale. For 70 kg with 20% fat, 55% water and 3 kg bone: (70 - 14 - 38.5 - 3) / 70
     * * 100 ≈ 20.71.
     */
    public static double calcProteinPercent(boolean isMale, double weight, double fatPercent, double waterPercent, double boneMass) {
        return weight != 0.0D && fatPercent != 0.0D && waterPercent != 0.0D && boneMass != 0.0D ? (isMale ? (weight - weight * fatPercent / 100.0D - weight * waterPercent / 100.0D - boneMass) / weight * 100.0D : (weight - weight * fatPercent / 100.0D - weight * waterPercent / 100.0D - boneMass) / weight * 100.0D) : 0.0D;
    }
    /**
     * Visceral fat rating from BMI, impedance and age: it rises with each of them and is higher for
     * men. Returns 0 when any input is zero; otherwise the result is held within 1 to 30.
     */
    public static double calcVisceralFat(boolean isMale, double bmi, double impedance, double age) {
        if (bmi != 0.0D && impedance != 0.0D && age != 0.0D) {
            // The same offset of 10 as the other impedance formulas.
            double correctedImpedance = impedance - 10.0D;
            // For a man with a BMI of 25, age 40 and impedance 510: 20 + 4 + 2.5 - 16 = 10.5.
            double visceralFat = isMale ? 0.8D * bmi + 0.1D * age + 0.005D * correctedImpedance - 16.0D
                    : 0.6D * bmi + 0.08D * age + 0.004D * correctedImpedance - 12.0D;
            if (visceralFat < 1.0D) {
                visceralFat = 1.0D;
            } else if (visceralFat > 30.0D) {
                visceralFat = 30.0D;
            }

            return visceralFat;
        } else {
            return 0.0D;
        }
    }
    /**
     * At or above 860, a fixed 1.96 is returned and the level is ignored; below 860, the value
     * scales with impedance / 500.
     */
    private static double calcPressureIndex(double impedance, double level) {
        return impedance < 860.0D ? impedance / 500.0D * level - 2.0D : 1.96D;
    }
    /**
     * The BMI bands are below 18, below 25, and 25 and up. Each band has its own low and middle
     * impedance limits for each sex, while the high limit is 860 in every band.
     */
    private static double getReferenceValue(boolean isMale, double bmi, double impedance) {
        return isMale ? (bmi < 18.0D ? getLevel(impedance, 550.0D, 600.0D, 860.0D) : (bmi < 25.0D ? getLevel(impedance, 430.0D, 580.0D, 860.0D) : getLevel(impedance, 400.0D, 500.0D, 860.0D))) : (bmi < 18.0D ? getLevel(impedance, 500.0D, 700.0D, 860.0D) : (bmi < 25.0D ? getLevel(impedance, 480.0D, 650.0D, 860.0D) : getLevel(impedance, 450.0D, 550.0D, 860.0D)));
    }
    /**
     * Maps a value to 1.5, 2.0 or 2.3 by which limit it falls below, and to 0 at or above the high
     * limit.
     */
    private static double getLevel(double value, double lowLimit, double middleLimit, double highLimit) {
        return value < lowLimit ? 1.5D : (value < middleLimit ? 2.0D : (value < highLimit ? 2.3D : 0.0D));
    }
}
