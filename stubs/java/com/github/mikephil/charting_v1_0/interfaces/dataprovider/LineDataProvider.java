// Stand-in for MPAndroidChart 2's LineDataProvider (com.github.mikephil.charting_v1_0.interfaces.dataprovider):
// what a line renderer asks of its chart.
package com.github.mikephil.charting_v1_0.interfaces.dataprovider;

import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.utils.Transformer;

public interface LineDataProvider {
    LineData getLineData();

    /** The chart's data (line data here). */
    LineData getData();

    Transformer getTransformer(YAxis.AxisDependency axis);

    int getMaxVisibleCount();

    float getXChartMax();
}
