/*
 * Entry set adding the stroke width, curve spacing and corner radius cap that DoubleLineRenderer
 * reads.
 */
package com.calrovia.uilib.chart.sleep;

import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;

public interface DoubleLineDataSet extends ILineScatterCandleRadarDataSet<DoubleLineEntry> {
    float getStrokeWidth();

    float getCurveSpacing();

    float getMaxCornerRadius();
}
