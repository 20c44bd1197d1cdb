// Stand-in for MPAndroidChart 2's XAxis (com.github.mikephil.charting_v1_0.components): where and how x labels are drawn.
package com.github.mikephil.charting_v1_0.components;

import com.github.mikephil.charting_v1_0.b.g;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private g formatter = new com.github.mikephil.charting_v1_0.b.c();
    private int labelsToSkip = -1;
    private int gridLineCount = -1;
    private float spaceBetweenLabels = 4f;
    private boolean avoidFirstLastClipping;
    private boolean drawBackground;
    private int backgroundColor;
    private boolean drawHighlightLabel;

    public void a(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void a(g formatter) {
        this.formatter = formatter;
    }

    /** The label formatter. */
    public g D() {
        return formatter;
    }

    /** Labels skipped between two drawn ones (negative: every label). */
    public void g(int skip) {
        labelsToSkip = skip;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    /** Number of vertical grid lines (non-positive: one per label). */
    public void e(int count) {
        gridLineCount = count;
    }

    /** Space between labels. */
    public void a(float space) {
        spaceBetweenLabels = space;
    }

    /** Keeps the first and last labels inside the chart. */
    public void c(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    /** Background band behind the labels. */
    public void f(boolean enabled) {
        drawBackground = enabled;
    }

    /** Colour of the background band. */
    public void c(int color) {
        backgroundColor = color;
    }

    /** Label of the highlighted index drawn apart. */
    public void h(boolean enabled) {
        drawHighlightLabel = enabled;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
