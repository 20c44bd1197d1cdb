// Stand-in for MPAndroidChart 2's OnChartValueSelectedListener (com.github.mikephil.charting_v1_0.listener).
package com.github.mikephil.charting_v1_0.listener;

import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.highlight.Highlight;

public interface OnChartValueSelectedListener {
    /** A value was selected. */
    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    /** The selection was cleared. */
    void onNothingSelected();
}
