// Stand-in for MPAndroidChart 3's IDataSet (com.github.mikephil.charting.interfaces.datasets).
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Shader;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    /** Entry count. */
    int getEntryCount();

    /** Largest y. */
    float getYMax();

    /** Smallest y. */
    float getYMin();

    /** Entry at the index. */
    T getEntryForIndex(int index);

    /** Entry at the x value (closest). */
    T getEntryForXValue(float x);

    /** Index of the entry at the x value. */
    int getEntryIndex(float x, DataSet.Rounding rounding);

    /** Visible. */
    boolean isVisible();

    /** Axis side. */
    YAxis.AxisDependency getAxisDependency();

    /** The colour. */
    int getColor();

    /** The colours. */
    List<Integer> getColors();

    /** The colour at the index. */
    int getColor(int index);

    /** Highlight enabled. */
    boolean isHighlightEnabled();

    /** Shader of the line or area, or null. */
    Shader getShader(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, float[] pts, int from, Shader.TileMode tile);

    /** Drawn with a gradient. */
    boolean isGradientEnabled();
}
