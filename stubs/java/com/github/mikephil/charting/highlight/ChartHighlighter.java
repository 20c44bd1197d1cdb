// Stand-in for MPAndroidChart 3's ChartHighlighter (com.github.mikephil.charting.highlight): finds the value
// nearest to a touch point.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class ChartHighlighter<T extends com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider> {

    protected T mChart;

    public ChartHighlighter(T chart) {
        this.mChart = chart;
    }

    /** The highlight nearest to the touch point, or null. */
    public Highlight getHighlight(float x, float y) {
        if (mChart instanceof BarLineChartBase) {
            return ((BarLineChartBase<?>) mChart).nearestHighlight(x, y);
        }
        return null;
    }
}
