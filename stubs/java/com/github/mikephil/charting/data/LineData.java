// Stand-in for MPAndroidChart 3's LineData (com.github.mikephil.charting.data): line data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> {

    public LineData() {
        super();
    }

    public LineData(List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets) {
        super(dataSets);
    }

    public LineData(com.github.mikephil.charting.interfaces.datasets.ILineDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }
}
