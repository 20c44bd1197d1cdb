// Stand-in for MPAndroidChart 3's obfuscated ILineDataSet (com.github.mikephil.charting.d.b.f).
package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.Entry;

public interface f extends h<Entry> {
    /** Cubic intensity. */
    float c();

    /** Circle radius. */
    float d();

    /** Circle hole radius. */
    float e();

    /** Circle colour at the index. */
    int f(int index);

    /** Circles drawn. */
    boolean H();

    /** Number of circle colours. */
    int J();

    /** Circle hole colour. */
    int L();

    /** Line width. */
    float S();

    /** Filled below the line. */
    boolean T();
}
