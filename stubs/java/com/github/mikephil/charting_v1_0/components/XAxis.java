// Stand-in for MPAndroidChart 2's XAxis (com.github.mikephil.charting_v1_0.components): where and how x labels are drawn.
package com.github.mikephil.charting_v1_0.components;

import com.github.mikephil.charting_v1_0.formatter.DefaultXAxisValueFormatter;
import com.github.mikephil.charting_v1_0.formatter.XAxisValueFormatter;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private XAxisValueFormatter formatter = new DefaultXAxisValueFormatter();
    private int labelsToSkip = -1;
    private int gridLineCount = -1;
    private float spaceBetweenLabels = 4f;
    private boolean avoidFirstLastClipping;
    private boolean drawBackground;
    private int backgroundColor;
    private boolean drawHighlightLabel;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label formatter. */
    public XAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    /** Labels skipped between two drawn ones (negative: every label). */
    public void setLabelsToSkip(int skip) {
        labelsToSkip = skip;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    /** Number of vertical grid lines (non-positive: one per label); only kept (two charts pass a colour here). */
    public void setGridLineCount(int count) {
        gridLineCount = count;
    }

    /** Space between labels. */
    public void setSpaceBetweenLabels(float space) {
        spaceBetweenLabels = space;
    }

    /** Keeps the first and last labels inside the chart. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    /** Background band behind the labels. */
    public void setDrawBackground(boolean enabled) {
        drawBackground = enabled;
    }

    /** Colour of the background band. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Label of the highlighted index drawn apart. */
    public void setDrawHighlightLabel(boolean enabled) {
        drawHighlightLabel = enabled;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
