// Stand-in for MPAndroidChart 2's YAxisValueFormatter (com.github.mikephil.charting_v1_0.formatter): the text of a y label.
package com.github.mikephil.charting_v1_0.formatter;

import com.github.mikephil.charting_v1_0.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
