// Stand-in for MPAndroidChart 2's Highlight (com.github.mikephil.charting_v1_0.highlight): a selected x index in a data set.
package com.github.mikephil.charting_v1_0.highlight;

public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Highlight && ((Highlight) o).xIndex == xIndex && ((Highlight) o).dataSetIndex == dataSetIndex;
    }

    @Override
    public int hashCode() {
        return xIndex * 31 + dataSetIndex;
    }
}
