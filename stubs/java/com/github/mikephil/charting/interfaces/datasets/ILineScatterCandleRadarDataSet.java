// Stand-in for MPAndroidChart 3's ILineScatterCandleRadarDataSet (com.github.mikephil.charting.interfaces.datasets).
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineScatterCandleRadarDataSet<T extends Entry> extends IBarLineScatterCandleBubbleDataSet<T> {
    /** Vertical highlight line. */
    boolean isVerticalHighlightIndicatorEnabled();

    /** Horizontal highlight line. */
    boolean isHorizontalHighlightIndicatorEnabled();

    /** Highlight line width. */
    float getHighlightLineWidth();

    /** Highlight line dash, or null. */
    DashPathEffect getDashPathEffectHighlight();
}
