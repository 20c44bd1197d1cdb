// Stand-in for MPAndroidChart 3's IBarLineScatterCandleBubbleDataSet (com.github.mikephil.charting.interfaces.datasets).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {
    /** Highlight colour. */
    int getHighLightColor();
}
