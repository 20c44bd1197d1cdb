// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.e): the range of entry indexes to draw.
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.d.b.b;

public class XBounds {

    /** First index. */
    public int a;
    /** Last index. */
    public int b;
    /** Last minus first. */
    public int c;

    /** All entries of the set. */
    public void a(com.github.mikephil.charting.d.a.b chart, b<?> dataSet) {
        // Always the whole set; MPAndroidChart clips to the visible x range.
        a = 0;
        b = Math.max(0, dataSet.B() - 1);
        c = b - a;
    }
}
