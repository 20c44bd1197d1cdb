// Stand-in for MPAndroidChart 3's obfuscated ChartHighlighter (com.github.mikephil.charting.c.b): finds the value
// nearest to a touch point.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class b<T extends com.github.mikephil.charting.d.a.b> {

    protected T a;

    public b(T chart) {
        this.a = chart;
    }

    /** The highlight nearest to the touch point, or null. */
    public d a(float x, float y) {
        if (a instanceof BarLineChartBase) {
            return ((BarLineChartBase<?>) a).nearestHighlight(x, y);
        }
        return null;
    }
}
