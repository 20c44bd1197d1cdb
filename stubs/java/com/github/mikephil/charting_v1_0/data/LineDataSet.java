// Stand-in for MPAndroidChart 2's LineDataSet (com.github.mikephil.charting_v1_0.data): line entries with
// line, circle, fill and highlight styling.
package com.github.mikephil.charting_v1_0.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting_v1_0.formatter.FillFormatter;
import com.github.mikephil.charting_v1_0.formatter.ValueFormatter;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    Integer lineColor;
    int circleColor = Color.rgb(140, 234, 255);
    int fillColor = Color.rgb(140, 234, 255);
    int fillAlpha = 85;
    int circleHoleColor = Color.WHITE;
    float circleRadius = 4f;
    float lineWidth = 1f;
    float valueTextSize = 9f;
    float highlightLineWidth = 0.5f;
    float cubicIntensity = 0.2f;
    boolean drawValues = true;
    boolean drawCubic;
    boolean drawCircles = true;
    boolean drawCircleHole = true;
    boolean drawFilled;
    boolean highlightLines = true;
    boolean verticalHighlight = true;
    int headJump, tailJump, jumpColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Circle radius (dp). */
    public void setCircleRadius(float radius) {
        // Stored as given, while the library converts the radius from dp to pixels.
        circleRadius = radius;
    }

    /** Cubic intensity. */
    public void setCubicIntensity(float intensity) {
        // Stored unclamped, while the library limits the intensity to between 0.05 and 1.
        cubicIntensity = intensity;
    }

    /** Value text size (dp). */
    public void setValueTextSize(float size) {
        // Stored as given, while the library converts the size from dp to pixels.
        valueTextSize = size;
    }

    /** Highlight line width (dp). */
    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    /** Line width (dp). */
    public void setLineWidth(float width) {
        // Stored as given, while the library clamps the width to between 0.2 and 10 and converts
        // it from dp to pixels.
        lineWidth = width;
    }

    /** Highlight colour. */
    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    /** Line colour. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Circle colour. */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** Circle hole colour. */
    public void setCircleColorHole(int color) {
        circleHoleColor = color;
    }

    /** Fill colour. */
    public void setFillColor(int color) {
        fillColor = color;
    }

    /** Fill alpha (0 to 255). */
    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /** The first and last entries drawn apart in a colour. */
    public void setHeadTailJump(int head, int tail, int color) {
        headJump = head;
        tailJump = tail;
        jumpColor = color;
    }

    /** Draw values. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Highlight lines. */
    public void setDrawHighlightIndicators(boolean enabled) {
        highlightLines = enabled;
    }

    /** Cubic lines. */
    public void setDrawCubic(boolean enabled) {
        drawCubic = enabled;
    }

    /** Circle holes. */
    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Vertical highlight line. */
    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        verticalHighlight = enabled;
    }

    /** Highlighting. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** Filled area under the line. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    /** Circles at the entries. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public int lineColor() {
        return lineColor != null ? lineColor : getColor();
    }

    // ---- ILineDataSet, as the tree's LineChartRenderer reads it: the settings above, and the project's stripe,
    // gradient, range and highlight-minimum settings, which nothing here sets, so each leaves its feature off ----

    @Override
    public List<Integer> getColors() {
        List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        return list;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public DashPathEffect getDashPathEffect() {
        // Always null and never dashed in this stub, which has no enableDashedLine, unlike the
        // library's LineDataSet.
        return null;
    }

    @Override
    public boolean isDashedLineEnabled() {
        return false;
    }

    @Override
    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    @Override
    public float getCubicIntensity() {
        return cubicIntensity;
    }

    @Override
    public boolean isDrawStripesEnabled() {
        return false;
    }

    @Override
    public int getStripeColor() {
        return 0;
    }

    @Override
    public float getStripeStartValue() {
        return 0;
    }

    @Override
    public float getStripeEndValue() {
        return 0;
    }

    @Override
    public boolean isLineGradientEnabled() {
        return false;
    }

    @Override
    public Shader getLineShader(RectF bounds) {
        return null;
    }

    @Override
    public int getOutOfRangeColor() {
        return getColor();
    }

    @Override
    public int getMinDataIndex() {
        return 0;
    }

    @Override
    public int getMaxDataIndex() {
        return 0;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public FillFormatter getFillFormatter() {
        // Null in this stub, while the library's LineDataSet defaults to a DefaultFillFormatter.
        return null;
    }

    @Override
    public boolean isFillGradientEnabled() {
        return false;
    }

    @Override
    public Shader getFillShader(RectF bounds) {
        return null;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // Null in this stub, while the library returns a default formatter when none is set.
        return null;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    @Override
    public int getCircleColor(int index) {
        // The index is ignored and one colour is returned, while the library picks from its circle
        // colour list by index.
        return circleColor;
    }

    @Override
    public float getCircleStrokeWidth() {
        return 0;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public float getHighlightMinValue() {
        return -Float.MAX_VALUE;
    }

    @Override
    public int getHighLightColor() {
        return highlightColor;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public int getValueTextColor() {
        // Fixed black with no setter, while the library lets setValueTextColor change it.
        return Color.BLACK;
    }
}
