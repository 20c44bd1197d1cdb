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
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Axis line. */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Labels drawn. */
    public boolean h() {
        return drawLabels;
    }

    /** Labels drawn. */
    public void d(boolean enabled) {
        drawLabels = enabled;
    }

    /** The grid colour. */
    public int g() {
        return gridColor;
    }

    /** Fixed minimum. */
    public void a(float min) {
        customMin = min;
    }

    /** Fixed maximum. */
    public void b(float max) {
        customMax = max;
    }

    /** The minimum in use. */
    public float s() {
        return minimum;
    }

    public void a(LimitLine line) {
        limitLines.add(line);
    }

    /** Removes all limit lines. */
    public void m() {
        limitLines.clear();
    }

    public List<LimitLine> n() {
        return limitLines;
    }

    /** Works out the range from the data's (fixed values win). */
    public void calculate(float dataMin, float dataMax) {
        minimum = Float.isNaN(customMin) ? dataMin : customMin;
        maximum = Float.isNaN(customMax) ? dataMax : customMax;
        // The library widens an empty range both ways; here only the maximum moves: 5..5 gives
        // 5..6.
        if (maximum <= minimum) {
            maximum = minimum + 1f;
        }
    }
}
