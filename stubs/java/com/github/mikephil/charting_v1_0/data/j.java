// Stand-in for MPAndroidChart 2's obfuscated LineData (com.github.mikephil.charting_v1_0.data.j): x labels and line sets.
package com.github.mikephil.charting_v1_0.data;

import com.github.mikephil.charting_v1_0.d.b.f;

import java.util.List;

public class j extends ChartData<f> {

    public j(List<q> xVals, List<f> dataSets) {
        super(xVals, dataSets);
    }
}
