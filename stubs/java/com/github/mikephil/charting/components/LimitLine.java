// Stand-in for MPAndroidChart 3's LimitLine (com.github.mikephil.charting.components): a line at a y value with a label.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private DashPathEffect dash;
    private Paint.Style textStyle = Paint.Style.FILL_AND_STROKE;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;
    private float insetLeft, insetRight;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** The value. */
    public float b() {
        return limit;
    }

    /** Line width (dp). */
    public void a(float width) {
        // No 0.2 to 12 clamp here, unlike the library's setLineWidth.
        lineWidth = width;
    }

    /** Line width (px). */
    public float c() {
        return com.github.mikephil.charting.f.i.a(lineWidth);
    }

    /** Line colour. */
    public void a(int color) {
        lineColor = color;
    }

    public int d() {
        return lineColor;
    }

    public void a(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** The dash, or null. */
    public DashPathEffect e() {
        return dash;
    }

    /** Label text style. */
    public Paint.Style f() {
        return textStyle;
    }

    public void a(LimitLabelPosition position) {
        labelPosition = position;
    }

    public LimitLabelPosition g() {
        return labelPosition;
    }

    /** The label. */
    public String h() {
        return label;
    }

    /** Left inset of the line (px). */
    public float i() {
        return insetLeft;
    }

    /** Right inset of the line (px). */
    public float j() {
        return insetRight;
    }
}
