// Stand-in for MPAndroidChart 3's obfuscated ILineScatterCandleRadarDataSet (com.github.mikephil.charting.d.b.h).
package com.github.mikephil.charting.d.b;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface h<T extends Entry> extends b<T> {
    /** Vertical highlight line. */
    boolean U();

    /** Horizontal highlight line. */
    boolean V();

    /** Highlight line width. */
    float W();

    /** Highlight line dash, or null. */
    DashPathEffect Y();
}
