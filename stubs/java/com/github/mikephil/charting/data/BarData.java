// Stand-in for MPAndroidChart 3's BarData (com.github.mikephil.charting.data): bar data sets and bar width.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> {

    private float barWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** Bar width in x units. */
    public float getBarWidth() {
        return barWidth;
    }

    /** Leftmost x, with room for half a bar. */
    @Override
    public float xMin() {
        // The library pads the chart's x axis instead of the data.
        return super.xMin() - barWidth / 2f;
    }

    /** Rightmost x, with room for half a bar. */
    @Override
    public float xMax() {
        return super.xMax() + barWidth / 2f;
    }
}
