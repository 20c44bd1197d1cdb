// Stand-in for MPAndroidChart 2's ILineDataSet (com.github.mikephil.charting_v1_0.interfaces.datasets), with the
// project's added stripe, gradient and range settings, as the tree's LineChartRenderer reads them.
package com.github.mikephil.charting_v1_0.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.DataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.formatter.FillFormatter;
import com.github.mikephil.charting_v1_0.formatter.ValueFormatter;

import java.util.List;

public interface ILineDataSet {
    int getEntryCount();

    boolean isVisible();

    YAxis.AxisDependency getAxisDependency();

    Entry getEntryForIndex(int index);

    Entry getEntryForXIndex(int xIndex, DataSet.Rounding rounding);

    int getEntryIndex(Entry e);

    float getYValForXIndex(int xIndex);

    int getColor();

    int getColor(int index);

    List<Integer> getColors();

    float getLineWidth();

    DashPathEffect getDashPathEffect();

    boolean isDashedLineEnabled();

    boolean isDrawCubicEnabled();

    float getCubicIntensity();

    boolean isDrawStripesEnabled();

    int getStripeColor();

    float getStripeStartValue();

    float getStripeEndValue();

    boolean isLineGradientEnabled();

    Shader getLineShader(RectF bounds);

    int getOutOfRangeColor();

    int getMinDataIndex();

    int getMaxDataIndex();

    boolean isDrawFilledEnabled();

    FillFormatter getFillFormatter();

    boolean isFillGradientEnabled();

    Shader getFillShader(RectF bounds);

    int getFillColor();

    int getFillAlpha();

    boolean isDrawValuesEnabled();

    ValueFormatter getValueFormatter();

    float getCircleRadius();

    boolean isDrawCirclesEnabled();

    int getCircleHoleColor();

    int getCircleColor(int index);

    float getCircleStrokeWidth();

    boolean isDrawCircleHoleEnabled();

    boolean isHighlightEnabled();

    float getHighlightMinValue();

    int getHighLightColor();

    float getValueTextSize();

    int getValueTextColor();
}
