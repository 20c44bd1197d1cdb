// Stand-in for MPAndroidChart 2's obfuscated Highlight (com.github.mikephil.charting_v1_0.c.d): a selected x index in a data set.
package com.github.mikephil.charting_v1_0.c;

public class d {

    private final int xIndex;
    private final int dataSetIndex;

    public d(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    /** The data set index. */
    public int a() {
        return dataSetIndex;
    }

    /** The x index. */
    public int b() {
        return xIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d && ((d) o).xIndex == xIndex && ((d) o).dataSetIndex == dataSetIndex;
    }

    @Override
    public int hashCode() {
        return xIndex * 31 + dataSetIndex;
    }
}
