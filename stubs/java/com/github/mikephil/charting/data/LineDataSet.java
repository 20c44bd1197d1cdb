// Stand-in for MPAndroidChart 3's LineDataSet (com.github.mikephil.charting.data): line entries with mode, line,
// circle, fill and highlight settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements com.github.mikephil.charting.interfaces.datasets.ILineDataSet {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    protected Mode mode = Mode.LINEAR;
    protected float lineWidth = 1f;
    protected float circleRadius = 4f;
    protected float circleHoleRadius = 2f;
    protected float cubicIntensity = 0.2f;
    protected float highlightLineWidth = 0.5f;
    protected float valueTextSize = 10f;
    protected List<Integer> circleColors = new ArrayList<>();
    protected int circleHoleColor = Color.WHITE;
    protected boolean drawCircles = true;
    protected boolean drawCircleHole = true;
    protected boolean drawFilled;
    protected boolean drawValues = true;
    protected boolean verticalHighlight = true;
    protected boolean horizontalHighlight = true;
    protected DashPathEffect highlightDash;
    protected DashPathEffect lineDash;
    protected Drawable fillDrawable;
    protected int fillColor = Color.rgb(140, 234, 255);
    protected int fillAlpha = 85;
    protected com.github.mikephil.charting.formatter.IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        circleColors.add(Color.rgb(140, 234, 255));
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /** Line width (dp). */
    public void setLineWidth(float width) {
        // Stored as given; MPAndroidChart bounds the width and converts it from dp to pixels, so
        // getLineWidth here returns the unconverted value.
        lineWidth = width;
    }

    /** Circle radius (dp). */
    public void setCircleRadius(float radius) {
        // Stored as given; MPAndroidChart ignores a radius below 1 and converts others from dp to
        // pixels.
        circleRadius = radius;
    }

    /** Circle hole radius (dp). */
    public void setCircleHoleRadius(float radius) {
        // MPAndroidChart ignores a hole radius below 0.5 and converts others to pixels; this stub
        // keeps any value in dp.
        circleHoleRadius = radius;
    }

    /** Highlight line width (dp). */
    public void setHighlightLineWidth(float width) {
        // MPAndroidChart converts this from dp to pixels; this stub keeps dp.
        highlightLineWidth = width;
    }

    /** Value text size. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /** Highlight colour. */
    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    /** One circle colour. */
    public void setCircleColor(int color) {
        circleColors.clear();
        circleColors.add(color);
    }

    /** Circle colours per entry. */
    public void setCircleColors(List<Integer> colors) {
        circleColors = colors == null ? new ArrayList<Integer>() : colors;
    }

    /** Circle hole colour. */
    public void setCircleColorHole(int color) {
        circleHoleColor = color;
    }

    /** Values drawn. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Circles drawn. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** Circle holes drawn. */
    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Filled below the line. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    /** Horizontal highlight line. */
    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        horizontalHighlight = enabled;
    }

    /** Vertical highlight line. */
    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        verticalHighlight = enabled;
    }

    /** Dashed highlight line. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Solid line (no dashes). */
    public void disableDashedLine() {
        lineDash = null;
    }

    /** Fill drawable. */
    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillFormatter(com.github.mikephil.charting.formatter.IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public com.github.mikephil.charting.formatter.IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    public DashPathEffect getLineDash() {
        return lineDash;
    }

    @Override
    public float getCubicIntensity() {
        return cubicIntensity;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    @Override
    public int getCircleColor(int index) {
        // Wraps the index and uses the set colour for an empty list; MPAndroidChart reads the list
        // at the index directly, and its getCircleColorCount gives the plain size.
        return circleColors.isEmpty() ? getColor() : circleColors.get(Math.abs(index) % circleColors.size());
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public int getCircleColorCount() {
        return Math.max(1, circleColors.size());
    }

    @Override
    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public boolean isVerticalHighlightIndicatorEnabled() {
        return verticalHighlight;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return horizontalHighlight;
    }

    @Override
    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }

    @Override
    public DashPathEffect getDashPathEffectHighlight() {
        return highlightDash;
    }
}
