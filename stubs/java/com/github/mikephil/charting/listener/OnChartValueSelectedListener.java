// Stand-in for MPAndroidChart 3's OnChartValueSelectedListener (com.github.mikephil.charting.listener).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {
    /** A value was selected. */
    void onValueSelected(Entry e, Highlight h);

    /** Nothing is selected. */
    void onNothingSelected();
}
