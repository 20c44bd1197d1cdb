// Stand-in for MPAndroidChart 2's BarData (com.github.mikephil.charting_v1_0.data): x labels and bar sets.
package com.github.mikephil.charting_v1_0.data;

import com.github.mikephil.charting_v1_0.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(List<XLabel> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
