// Stand-in for MPAndroidChart 3's IBarDataSet (com.github.mikephil.charting.interfaces.datasets).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet<BarEntry> {
    /** Highlight alpha. */
    int getHighLightAlpha();
}
