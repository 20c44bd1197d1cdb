// Stand-in for MPAndroidChart 2's ValueFormatter (com.github.mikephil.charting_v1_0.formatter): the text of a drawn value.
package com.github.mikephil.charting_v1_0.formatter;

import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.utils.ViewPortHandler;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
