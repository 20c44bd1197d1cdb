// Stand-in for MPAndroidChart 2's obfuscated IBarDataSet (com.github.mikephil.charting_v1_0.d.b.a): a bar data set.
package com.github.mikephil.charting_v1_0.d.b;

public interface a {
    /** Number of entries. */
    int F();

    /** The value at the x index, NaN when there is none. */
    float g(int xIndex);
}
