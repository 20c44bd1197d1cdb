// Stand-in for MPAndroidChart 2's IBarDataSet (com.github.mikephil.charting_v1_0.interfaces.datasets): a bar data set.
package com.github.mikephil.charting_v1_0.interfaces.datasets;

public interface IBarDataSet {
    /** Number of entries. */
    int getEntryCount();

    /** The value at the x index, NaN when there is none. */
    float getYValForXIndex(int xIndex);
}
