/*
 * Replaces the inherited classifyByAgeAndSex with finer age bands (20–29, 30–39, 40–49, 50–59, 60
 * and over), each with three cut points per sex. The other classification methods come unchanged
 * from DefaultStandardClassifier. Unlike the default version, the second and third cut points here
 * are inclusive upper bounds.
 */
package gz.calrovia.weidong.utils.standard;

/**
 * 根据年龄段不同用不同的标准
 *
 */
public class AgeStandardClassifier extends DefaultStandardClassifier {


    /**
     * Returns 1–4 by where the value falls among the band's cut points, or 0 for anyone under 20.
     * For example, a man of 35 with value 21 gets 2, 21.5 gets 3 and 24.5 gets 4.
     */
    @Override
    public int classifyByAgeAndSex(boolean isMale, int age, double value) {
        if (isMale) {
            // Under 20 returns 0 without looking at the value, a result no other branch produces.
            if (age < 20) {//青少年

                return 0;
            }

            // Bands are tested in ascending order, so reaching here means age 20–29. The first cut
            // is strict (<) and the next two inclusive (<=), so 13 itself is 2 and 23 itself is 3.
            if (age <= 29) {
                if (value < 13)
                    return 1;
                if (value <= 20)
                    return 2;
                if (value <= 23)
                    return 3;
                return 4;
            }

            if (age <= 39) {
                if (value < 14)
                    return 1;
                if (value <= 21)
                    return 2;
                if (value <= 24)
                    return 3;
                return 4;
            }

            if (age <= 49) {
                if (value < 16)
                    return 1;
                if (value <= 23)
                    return 2;
                if (value <= 26)
                    return 3;
                return 4;
            }

            if (age <= 59) {
                if (value < 17)
                    return 1;
                if (value <= 24)
                    return 2;
                if (value <= 27)
                    return 3;
                return 4;
            }
            // Any age above 59 falls through to this last band.
            if (value < 18)
                return 1;
            if (value <= 25)
                return 2;
            if (value <= 28)
                return 3;
            return 4;

        }

        //女性
        if (age < 20) {//青少年

            return 0;
        }

        // In each band the women's first cut point is 6 above the men's and the other two are 8
        // above, e.g. 19/28/31 against 13/20/23 at ages 20–29.
        if (age <= 29) {
            if (value < 19)
                return 1;
            if (value <= 28)
                return 2;
            if (value <= 31)
                return 3;
            return 4;
        }
        if (age <= 39) {
            if (value < 20)
                return 1;
            if (value <= 29)
                return 2;
            if (value <= 32)
                return 3;
            return 4;
        }

        if (age <= 49) {
            if (value < 21)
                return 1;
            if (value <= 30)
                return 2;
            if (value <= 33)
                return 3;
            return 4;
        }

        if (age <= 59) {
            if (value < 22)
                return 1;
            if (value <= 31)
                return 2;
            if (value <= 34)
                return 3;
            return 4;
        }

        // Women aged 60 and over; the cut points continue the one-per-decade rise of the bands
        // above.
        if (value < 23)
            return 1;
        if (value <= 32)
            return 2;
        if (value <= 35)
            return 3;
        return 4;
    }
}
