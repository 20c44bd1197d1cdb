// Stand-in for MPAndroidChart 2's XAxisValueFormatter (com.github.mikephil.charting_v1_0.formatter): the text of an x label.
package com.github.mikephil.charting_v1_0.formatter;

import com.github.mikephil.charting_v1_0.utils.ViewPortHandler;

public interface XAxisValueFormatter {
    String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
