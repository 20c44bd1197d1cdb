// Stand-in for MPAndroidChart 2's LimitLine (com.github.mikephil.charting_v1_0.components): a horizontal line at a
// value, with a label and optionally an icon behind the label.
package com.github.mikephil.charting_v1_0.components;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, LEFT_OUTSIDE, RIGHT_OUTSIDE
    }

    private final float limit;
    private final String label;
    private Bitmap icon;
    private int iconIndex = -1;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private DashPathEffect dash;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private float labelPadding;
    /** Label drawn with a box. */
    public boolean drawLabelBox;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public LimitLine(float limit, String label, Bitmap icon) {
        this(limit, label);
        this.icon = icon;
    }

    /** A line marked by an icon only. */
    public LimitLine(float limit, Bitmap icon) {
        this(limit, "", icon);
    }

    public LimitLine(float limit, String label, int iconIndex) {
        this(limit, label);
        this.iconIndex = iconIndex;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /** Line width (dp). */
    public void setLineWidth(float width) {
        // Kept as given here; MPAndroidChart 2 clamps the width to 0.2 to 12 and converts it to
        // pixels.
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Line colour. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    /** Dashed line. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDash() {
        return dash;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /** Padding around the label (dp). */
    public void setLabelPadding(float padding) {
        labelPadding = padding;
    }
}
