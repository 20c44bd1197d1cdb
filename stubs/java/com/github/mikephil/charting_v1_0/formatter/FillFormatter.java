// Stand-in for MPAndroidChart 2's FillFormatter (com.github.mikephil.charting_v1_0.formatter): where a line's fill ends.
package com.github.mikephil.charting_v1_0.formatter;

import com.github.mikephil.charting_v1_0.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;

public interface FillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
