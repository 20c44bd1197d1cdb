// Stand-in for MPAndroidChart 3's obfuscated IBarDataSet (com.github.mikephil.charting.d.b.a).
package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.BarEntry;

public interface a extends b<BarEntry> {
    /** Highlight alpha. */
    int g();
}
