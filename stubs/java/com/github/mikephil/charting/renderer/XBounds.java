// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.renderer): the range of entry indexes to draw.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

public class XBounds {

    /** First index. */
    public int min;
    /** Last index. */
    public int max;
    /** Last minus first. */
    public int range;

    /** All entries of the set. */
    public void set(com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet<?> dataSet) {
        // The chart is ignored: always all entries, not the library's visible range.
        min = 0;
        max = Math.max(0, dataSet.getEntryCount() - 1);
        range = max - min;
    }
}
