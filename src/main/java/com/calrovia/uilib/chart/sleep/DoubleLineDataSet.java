package com.calrovia.uilib.chart.sleep;

import com.github.mikephil.charting.d.b.h;

public interface DoubleLineDataSet extends h<DoubleLineEntry> {
    float getStrokeWidth();

    float getCurveSpacing();

    float getMaxCornerRadius();
}
