// Stand-in for MPAndroidChart 2's obfuscated ILineDataSet (com.github.mikephil.charting_v1_0.d.b.f): a line data set.
package com.github.mikephil.charting_v1_0.d.b;

public interface f {
    /** Number of entries. */
    int F();

    /** The value at the x index, NaN when there is none. */
    float g(int xIndex);
}
