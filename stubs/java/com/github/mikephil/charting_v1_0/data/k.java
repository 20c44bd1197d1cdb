// Stand-in for MPAndroidChart 2's obfuscated LineDataSet (com.github.mikephil.charting_v1_0.data.k): line entries with
// line, circle, fill and highlight styling.
package com.github.mikephil.charting_v1_0.data;

import android.graphics.Color;

import com.github.mikephil.charting_v1_0.d.b.f;

import java.util.List;

public class k extends DataSet<Entry> implements f {

    Integer lineColor;
    int circleColor = Color.rgb(140, 234, 255);
    int fillColor = Color.rgb(140, 234, 255);
    int fillAlpha = 85;
    int circleHoleColor = Color.WHITE;
    float circleRadius = 4f;
    /**
     * This defaults to 1, whereas MPAndroidChart's line width defaults to 2.5 dp and is clamped to
     * 0.2 through 10.
     */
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

    public k(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Circle radius (dp). */
    public void a(float radius) {
        circleRadius = radius;
    }

    /** Cubic intensity. */
    public void b(float intensity) {
        // This is stored unclamped, whereas MPAndroidChart clamps the cubic intensity to 0.05
        // through 1.
        cubicIntensity = intensity;
    }

    /** Value text size (dp). */
    public void c(float size) {
        valueTextSize = size;
    }

    /** Highlight line width (dp). */
    public void d(float width) {
        highlightLineWidth = width;
    }

    /** Line width (dp). */
    public void e(float width) {
        lineWidth = width;
    }

    /** Highlight colour. */
    public void b(int color) {
        highlightColor = color;
    }

    /** Line colour. */
    public void d(int color) {
        lineColor = color;
    }

    /** Circle colour. */
    public void i(int color) {
        circleColor = color;
    }

    /** Circle hole colour. */
    public void l(int color) {
        circleHoleColor = color;
    }

    /** Fill colour. */
    public void m(int color) {
        fillColor = color;
    }

    /** Fill alpha (0 to 255). */
    public void n(int alpha) {
        fillAlpha = alpha;
    }

    /** The first and last entries drawn apart in a colour. */
    public void a(int head, int tail, int color) {
        headJump = head;
        tailJump = tail;
        jumpColor = color;
    }

    /** Draw values. */
    public void b(boolean enabled) {
        drawValues = enabled;
    }

    /** Highlight lines. */
    public void c(boolean enabled) {
        highlightLines = enabled;
    }

    /** Cubic lines. */
    public void d(boolean enabled) {
        drawCubic = enabled;
    }

    /** Circle holes. */
    public void e(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** Vertical highlight line. */
    public void f(boolean enabled) {
        verticalHighlight = enabled;
    }

    /** Highlighting. */
    public void g(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** Filled area under the line. */
    public void h(boolean enabled) {
        drawFilled = enabled;
    }

    /** Circles at the entries. */
    public void i(boolean enabled) {
        drawCircles = enabled;
    }

    public int lineColor() {
        return lineColor != null ? lineColor : getColor();
    }
}
