/*
 * Estimates the energy burned by walking from weight, height, a step count and a duration, and
 * separately estimates a calorie figure from height, steps and step rate. calcEnergyBurn chains
 * getVO2, getCo and getRatio, and scales the ratio by weight. calcSegmentEnergy calls
 * calcEnergyBurn once for a full segment and once for the leftover steps. Every method is static,
 * with no shared state.
 */
package com.calrovia.component.devicemanager.util.body;

public class EnergyCalculator {
    private static double getVO2(int heightValue, int steps, int duration) {
        // The duration parameter is not used. heightValue arrives as height * 10, so a height of
        // 170 contributes (1700 - 1000) / 40 = 17.5, and 30 steps give 90 + 17.5 = 107.5.
        return 3.0D * (steps * 1.0D) + (heightValue * 1.0D - 1000.0D) / 40.0D;
    }

    private static float getCo(double vo2) {
        // Picks a slope from the VO2 band; 107.5, for example, falls in the 88 to 113 band and
        // gets 0.06.
        return vo2 <= 88.0D ? 0.0F : (vo2 > 88.0D && vo2 <= 113.0D ? 0.06F : (vo2 > 113.0D && vo2 <= 126.0D ? 0.05F : (vo2 > 126.0D && vo2 <= 135.0D ? 0.09F : (vo2 > 135.0D && vo2 <= 145.0D ? 0.1F : (vo2 > 145.0D && vo2 <= 165.0D ? 0.11F : 0.12F)))));
    }

    private static double getRatio(double vo2, double co) {
        // Above 126, every band uses a base of 4.0 with that band's slope; at 107.5 the ratio is
        // 0.5 + 19.5 * 0.06 = 1.67.
        return vo2 <= 88.0D ? 0.0D : (vo2 > 88.0D && vo2 <= 113.0D ? 0.5D + (vo2 - 88.0D) * co : (vo2 > 113.0D && vo2 <= 126.0D ? 3.0D + (vo2 - 113.0D) * co : 4.0D + (vo2 - 126.0D) * co));
    }

    // Splits the steps into segments of at least 30 steps and sums the energy of the full segments and the remaining steps
    public static double calcSegmentEnergy(double weight, int height, int steps, int duration) {
        if (duration == 0) {
            return 0.0D;
        } else {
            byte segmentDuration = 20;
            // Scales the steps to a 20-unit duration: 300 steps over 100 give 60 steps per
            // segment.
            int segmentSteps = steps * segmentDuration / duration;
            if (segmentSteps < 30) {
                segmentSteps = 30;
            }

            double segmentEnergy = calcEnergyBurn(weight, height, segmentSteps, segmentDuration);
            // With 60 steps per segment, 300 steps make 5 full segments and leave 0 steps. For 0
            // steps with a height of 170, VO2 is only 17.5, so the ratio and the leftover energy
            // are 0.
            int segmentCount = steps / segmentSteps;
            double totalEnergy = calcEnergyBurn(weight, height, steps % segmentSteps, segmentDuration) + segmentCount * segmentEnergy;
            // Remaining steps after the full segments are added to the result.
            return totalEnergy;
        }
    }

    public static double calcEnergyBurn(double weight, int height, int steps, int duration) {
        // Durations below 20 are raised to 20.
        double vo2 = getVO2(height * 10, steps, duration < 20 ? 20 : duration);
        double co = getCo(vo2);
        double weightFactor = 1.05D * weight;
        // For 60 kg and a ratio of 1.67: 63 * 1.67 / 180 ≈ 0.58.
        double energy = weightFactor * getRatio(vo2, co);
        return energy / 180.0D;
    }

    public static double calcCalories(int height, int steps, int duration) {
        // The duration is raised to at least 20 and then read as seconds when converted to
        // minutes.
        duration = duration < 20 ? 20 : duration;
        double minutes = 1.0D * (double) duration / 60.0D;
        float stepRate = (float) ((double) steps / minutes);
        double strideFactor = 0.4D;
        // The base is height * 10 * 0.4, which is 680 for a height of 170. Below 102 steps per
        // minute, the base is left unchanged.
        double result = (double) (height * 10) * strideFactor;
        if (!(stepRate < 102.0F)) {
            if (stepRate >= 102.0F && stepRate < 132.0F) {
                result = result * (double) stepRate / 100.0D;
            } else if (stepRate >= 132.0F && stepRate < 159.0F) {
                result = result * (double) stepRate / 105.0D;
            } else {
                result *= 1.5D;
            }
        }

        // For example, 120 steps in 60 seconds is 120 per minute, so 680 * 120 / 100 = 816, and
        // 816 * 120 / 1000 = 97.92.
        result = result * (double) steps / 1000.0D;
        return result;
    }



}
