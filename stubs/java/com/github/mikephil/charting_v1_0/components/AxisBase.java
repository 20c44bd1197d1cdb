// Part of the MPAndroidChart 2 stand-in (com.github.mikephil.charting_v1_0.components): grid, axis line and limit lines of an axis.
package com.github.mikephil.charting_v1_0.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected boolean drawLimitLinesBehindData;
    protected DashPathEffect gridDash;
    protected final List<LimitLine> limitLines = new ArrayList<>();

    /** Grid lines. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Axis line. */
    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Labels drawn. */
    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** Grid colour. */
    public void setGridColor(int color) {
        gridColor = color;
    }

    /** The grid colour. */
    public int getGridColor() {
        return gridColor;
    }

    /** Axis line colour. */
    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    /** The axis line colour. */
    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** Grid line width (dp). */
    public void setGridLineWidth(float width) {
        // Stored as given in dp here; the library converts the width to pixels when set, so its
        // getter returns pixels.
        gridLineWidth = width;
    }

    /** The grid line width (dp). */
    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** Dashed grid lines. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Limit lines drawn behind the data. */
    public void setDrawLimitLinesBehindData(boolean behind) {
        drawLimitLinesBehindData = behind;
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

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public DashPathEffect getGridDash() {
        return gridDash;
    }
}
