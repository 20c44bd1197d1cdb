/*
 * Lets the renderer and the highlighter share the chart's data and the rectangle list that the
 * renderer computes for each segment.
 */
package com.calrovia.uilib.chart.sleep;

import android.graphics.RectF;

import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;

import java.util.List;

public interface DoubleLineDataProvider extends BarLineScatterCandleBubbleDataProvider {
    DoubleLineData getDoubleLineData();

    List<RectF> getRectFList();

    void setRectFList(List<RectF> rectFList);
}
