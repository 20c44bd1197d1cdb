// Stand-in for MPAndroidChart 3's LineDataSet (com.github.mikephil.charting.data): line entries with mode, line,
// circle, fill and highlight settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements com.github.mikephil.charting.d.b.f {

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
    protected com.github.mikephil.charting.b.e fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        circleColors.add(Color.rgb(140, 234, 255));
    }

    public void a(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /** Line width (dp). */
    public void f(float width) {
        // Any width is kept as given; MPAndroidChart clamps it to 0 to 10 dp and converts it to
        // pixels.
        lineWidth = width;
    }

    /** Circle radius (dp). */
    public void d(float radius) {
        // Any radius is kept; MPAndroidChart ignores radii below 1 dp.
        circleRadius = radius;
    }

    /** Circle hole radius (dp). */
    public void e(float radius) {
        circleHoleRadius = radius;
    }

    /** Highlight line width (dp). */
    public void g(float width) {
        highlightLineWidth = width;
    }

    /** Value text size. */
    public void a(float size) {
        valueTextSize = size;
    }

    /** Highlight colour. */
    public void a(int color) {
        highlightColor = color;
    }

    /** One circle colour. */
    public void g(int color) {
        circleColors.clear();
        circleColors.add(color);
    }

    /** Circle colours per entry. */
    public void a(List<Integer> colors) {
        circleColors = colors == null ? new ArrayList<Integer>() : colors;
    }

    /** Circle hole colour. */
    public void h(int color) {
        circleHoleColor = color;
    }

    /** Values drawn. */
    public void a(boolean enabled) {
        drawValues = enabled;
    }

    /** Circles drawn. */
    public void b(boolean enabled) {
        drawCircles = enabled;
    }

    /** Circle holes drawn. */
    public void c(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Filled below the line. */
    public void d(boolean enabled) {
        drawFilled = enabled;
    }

    /** Horizontal highlight line. */
    public void e(boolean enabled) {
        horizontalHighlight = enabled;
    }

    /** Vertical highlight line. */
    public void f(boolean enabled) {
        verticalHighlight = enabled;
    }

    /** Dashed highlight line. */
    public void a(float lineLength, float spaceLength, float phase) {
        highlightDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Solid line (no dashes). */
    public void f() {
        lineDash = null;
    }

    /** Fill drawable. */
    public void a(Drawable drawable) {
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

    public void a(com.github.mikephil.charting.b.e formatter) {
        // Null stays null here, so the fill reaches y 0; MPAndroidChart puts in its default fill
        // formatter instead.
        fillFormatter = formatter;
    }

    public com.github.mikephil.charting.b.e getFillFormatter() {
        return fillFormatter;
    }

    public DashPathEffect getLineDash() {
        return lineDash;
    }

    @Override
    public float c() {
        return cubicIntensity;
    }

    @Override
    public float d() {
        return circleRadius;
    }

    @Override
    public float e() {
        return circleHoleRadius;
    }

    @Override
    public int f(int index) {
        return circleColors.isEmpty() ? l() : circleColors.get(Math.abs(index) % circleColors.size());
    }

    @Override
    public boolean H() {
        return drawCircles;
    }

    @Override
    public int J() {
        return Math.max(1, circleColors.size());
    }

    @Override
    public int L() {
        return circleHoleColor;
    }

    @Override
    public float S() {
        return lineWidth;
    }

    @Override
    public boolean T() {
        return drawFilled;
    }

    @Override
    public boolean U() {
        return verticalHighlight;
    }

    @Override
    public boolean V() {
        return horizontalHighlight;
    }

    @Override
    public float W() {
        return highlightLineWidth;
    }

    @Override
    public DashPathEffect Y() {
        return highlightDash;
    }
}
