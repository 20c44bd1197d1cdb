// Stand-in for MPAndroidChart 2's Utils (com.github.mikephil.charting_v1_0.utils): number formatting.
package com.github.mikephil.charting_v1_0.utils;

public final class Utils {

    private Utils() {
    }

    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return com.github.mikephil.charting_v1_0.g.f.a(number, digitCount, separateThousands);
    }
}
