// Stand-in for MPAndroidChart 3's obfuscated BarDataProvider (com.github.mikephil.charting.d.a.a).
package com.github.mikephil.charting.d.a;

public interface a extends b {
    com.github.mikephil.charting.data.a getBarData();

    /** Highlights the whole bar. */
    boolean e();
}
