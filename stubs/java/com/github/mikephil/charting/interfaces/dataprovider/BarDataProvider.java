// Stand-in for MPAndroidChart 3's BarDataProvider (com.github.mikephil.charting.interfaces.dataprovider).
package com.github.mikephil.charting.interfaces.dataprovider;

public interface BarDataProvider extends BarLineScatterCandleBubbleDataProvider {
    com.github.mikephil.charting.data.BarData getBarData();

    /** Highlights the whole bar. */
    boolean isHighlightFullBarEnabled();
}
