// Stand-in for MPAndroidChart 3's obfuscated OnChartValueSelectedListener (com.github.mikephil.charting.listener.c).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.Entry;

public interface c {
    /** A value was selected. */
    void a(Entry e, d h);

    /** Nothing is selected. */
    void k_();
}
