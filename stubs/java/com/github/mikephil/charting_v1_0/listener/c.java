// Stand-in for MPAndroidChart 2's obfuscated OnChartValueSelectedListener (com.github.mikephil.charting_v1_0.listener.c).
package com.github.mikephil.charting_v1_0.listener;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.data.Entry;

public interface c {
    /** A value was selected. */
    void a(Entry e, int dataSetIndex, d h);

    /** The selection was cleared. */
    void a();
}
