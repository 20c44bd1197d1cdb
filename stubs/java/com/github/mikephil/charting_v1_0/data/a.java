// Stand-in for MPAndroidChart 2's obfuscated BarData (com.github.mikephil.charting_v1_0.data.a): x labels and bar sets.
package com.github.mikephil.charting_v1_0.data;

import java.util.List;

public class a extends ChartData<com.github.mikephil.charting_v1_0.d.b.a> {

    public a(List<q> xVals, List<com.github.mikephil.charting_v1_0.d.b.a> dataSets) {
        super(xVals, dataSets);
    }
}
