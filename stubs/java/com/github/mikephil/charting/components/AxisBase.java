// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.components): range, grid and limit lines of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    protected final List<LimitLine> limitLines = new ArrayList<>();
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected int gridColor = Color.GRAY;
    protected float customMin = Float.NaN, customMax = Float.NaN;
    /** The range in use. */
    public float minimum, maximum;

    /** Grid lines. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Axis line. */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Labels drawn. */
    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Labels drawn. */
    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** The grid colour. */
    public int getGridColor() {
        return gridColor;
    }

    /** Fixed minimum. */
    public void setAxisMinimum(float min) {
        customMin = min;
    }

    /** Fixed maximum. */
    public void setAxisMaximum(float max) {
        customMax = max;
    }

    /** The minimum in use. */
    public float getAxisMinimum() {
        return minimum;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    /** Removes all limit lines. */
    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    /** Works out the range from the data's (fixed values win). */
    public void calculate(float dataMin, float dataMax) {
        minimum = Float.isNaN(customMin) ? dataMin : customMin;
        maximum = Float.isNaN(customMax) ? dataMax : customMax;
        // Only the maximum moves here, while the library widens a zero range by 1 on both sides.
        if (maximum <= minimum) {
            maximum = minimum + 1f;
        }
    }
}
