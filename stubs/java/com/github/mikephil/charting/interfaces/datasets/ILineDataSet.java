// Stand-in for MPAndroidChart 3's ILineDataSet (com.github.mikephil.charting.interfaces.datasets).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends ILineScatterCandleRadarDataSet<Entry> {
    /** Cubic intensity. */
    float getCubicIntensity();

    /** Circle radius. */
    float getCircleRadius();

    /** Circle hole radius. */
    float getCircleHoleRadius();

    /** Circle colour at the index. */
    int getCircleColor(int index);

    /** Circles drawn. */
    boolean isDrawCirclesEnabled();

    /** Number of circle colours. */
    int getCircleColorCount();

    /** Circle hole colour. */
    int getCircleHoleColor();

    /** Line width. */
    float getLineWidth();

    /** Filled below the line. */
    boolean isDrawFilledEnabled();
}
