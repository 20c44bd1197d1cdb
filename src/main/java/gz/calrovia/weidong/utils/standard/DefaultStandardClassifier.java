/*
 * Maps body measurements to small integer categories by comparing them with fixed cut points. Some
 * methods first pick the cut points by sex, by age band or by height band. The class keeps no
 * state, so one instance can serve every caller. AgeStandardClassifier extends it and overrides
 * only classifyByAgeAndSex.
 */
package gz.calrovia.weidong.utils.standard;

/**
 * 默认标准分类
 *
 */
public class DefaultStandardClassifier implements StandardClassifier {
    /**
     * Cut points scale with height squared. For height 1.70 the lower limit is 18.5 × 2.89 =
     * 53.465 and the upper limit is 24 × 2.89 + 0.1 = 69.46, so weight 53 gives 1, 60 gives 2 and
     * 69.5 gives 3.
     */
    @Override
    public int classifyWeightRange(double height, double weight) {
        double standardWeight = 18.5 * height * height;
        if (weight < standardWeight)
            return 1;
        if (weight >= standardWeight && weight < 24.0 * height * height + 0.1)
            return 2;
        return 3;
    }

    /**
     * Half-open bands: below 18.5 is 1, [18.5, 25) is 2 and [25, 30) is 3. Anything else returns
     * 4, including NaN, because every comparison on NaN is false.
     */
    @Override
    public int classifyBmi(double bmi) {
        if (bmi < 18.5)
            return 1;
        if (bmi >= 18.5 && bmi < 25.0)
            return 2;
        if (bmi >= 25.0 && bmi < 30.0)
            return 3;
        return 4;
    }

    /**
     * Two age bands (39 and under, 40 and over) with half-open intervals. For example, a man of 30
     * with value 23.0 gets 3, and 22.9 gets 2.
     */
    @Override
    public int classifyByAgeAndSex(boolean isMale, int age, double value) {
        if (isMale) {
            if (age <= 39) {
                if (value < 13.0)
                    return 1;
                if (value >= 13.0 && value < 23.0)
                    return 2;
                if (value >= 23.0 && value < 28.0)
                    return 3;
                return 4;
            }
            if (value < 13.0)
                return 1;
            if (value >= 13.0 && value < 24.0)
                return 2;
            if (value >= 24.0 && value < 29.0)
                return 3;
            return 4;
        }

        if (age <= 39) {
            if (value < 22)
                return 1;
            if (value >= 22 && value < 34)
                return 2;
            if (value >= 34 && value < 39)
                return 3;
            return 4;
        }

        if (value < 23)
            return 1;
        if (value >= 23 && value < 35)
            return 2;
        if (value >= 35 && value < 40)
            return 3;
        return 4;
    }


    /**
     * The first double picks the band, and the result is 1 below that band's threshold and 2
     * otherwise. Men use bands under 60, 60–75 inclusive and over 75; women use under 45, 45–60
     * inclusive and over 60.
     */
    @Override
    public int classifyBySexAndRatio(boolean isMale, double age, double waist) {
        if (isMale) {
            if (age < 60.0)
                return waist < 2.5 ? 1 : 2;
            if (age >= 60.0 && age <= 75.0)
                return waist < 2.9 ? 1 : 2;
            return waist < 3.2 ? 1 : 2;
        }

        if (age < 45.0)
            return waist < 1.8 ? 1 : 2;
        if (age >= 45.0 && age <= 60.0)
            return waist < 2.2 ? 1 : 2;
        return waist < 2.5 ? 1 : 2;
    }

    /**
     * Men: below 55 is 1, [55, 65) is 2, higher is 3. Women: below 45 is 1, [45, 60) is 2, higher
     * is 3.
     */
    @Override
    public int classifyBySex(boolean isMale, double value) {
        if (isMale) {
            if (value < 55)
                return 1;
            if (value >= 55 && value < 65)
                return 2;
            return 3;
        }
        if (value < 45)
            return 1;
        if (value >= 45 && value < 60)
            return 2;
        return 3;
    }

    /**
     * Height picks the band: for men under 1.60, 1.60–1.70 inclusive or above; for women under
     * 1.5, 1.5–1.6 inclusive or above. For example, a man of 1.65 weighing 50 gets 2.
     */
    @Override
    public int classifyWeightByHeightAndSex(boolean isMale, double weight, double height) {
        if (isMale) {
            if (height < 1.60) {
                if (weight < 38.5)
                    return 1;
                if (weight >= 38.5 && weight < 46.6)
                    return 2;
                if (weight >= 46.6)
                    return 3;
            }

            if (height >= 1.60 && height <= 1.70) {
                if (weight < 44.0)
                    return 1;
                if (weight >= 44.0 && weight < 52.5)
                    return 2;
                if (weight >= 52.5)
                    return 3;
            }

            if (weight < 49.4)
                return 1;
            if (weight >= 49.4 && weight < 59.5)
                return 2;
            if (weight >= 59.5)
                return 3;
        } else {
            if (height < 1.5) {
                if (weight < 29.1)
                    return 1;
                if (weight >= 29.1 && weight < 34.8)
                    return 2;
                if (weight >= 34.8)
                    return 3;
            }

            if (height >= 1.50 && height <= 1.60) {
                if (weight < 32.9)
                    return 1;
                if (weight >= 32.9 && weight < 37.6)
                    return 2;
                if (weight >= 37.6)
                    return 3;
            }

            if (weight < 36.5)
                return 1;
            if (weight >= 36.5 && weight < 42.6)
                return 2;
            if (weight >= 42.6)
                return 3;
        }
        // Inside each band the three weight checks cover every ordinary number, so this fallback
        // is reached only when weight is NaN.
        return 2;
    }


    /**
     * Below 10 is 1, [10, 15) is 2, and 15 or more is 3.
     */
    @Override
    public int classifyFatPercentage(double fatPercent) {
        if (fatPercent < 10)
            return 1;
        if (fatPercent >= 10 && fatPercent < 15) {
            return 2;
        }
        return 3;
    }


    /**
     * Age bands are under 30, 30–49, 50–69 and 70 and over, and each band's threshold falls as age
     * rises. For example, a man of 45 with distance 1499 gets 1 and with 1500 gets 2.
     */
    @Override
    public int classifyByAgeSexAndDistance(boolean isMale, int age, double distance) {
        if (isMale) {

            if (age < 30)
                return distance < 1550.0 ? 1 : 2;
            if (age >= 30 && age < 50)
                return distance < 1500.0 ? 1 : 2;
            if (age >= 50 && age < 70)
                return distance < 1350.0 ? 1 : 2;
            return distance < 1220.0 ? 1 : 2;
        }

        if (age < 30)
            return distance < 1210.0 ? 1 : 2;
        if (age >= 30 && age < 50)
            return distance < 1170.0 ? 1 : 2;
        if (age >= 50 && age < 70)
            return distance < 1110.0 ? 1 : 2;
        return distance < 1010.0 ? 1 : 2;
    }

    /**
     * Below 16 is 1, [16, 20) is 2, and 20 or more is 3.
     */
    @Override
    public int classifyPercentile(double percent) {
        if (percent < 16)
            return 1;
        if (percent >= 16 && percent < 20) {
            return 2;
        }
        return 3;
    }
}
