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
    public float getLimit() {
        return limit;
    }

    /** Line width (dp). */
    public void setLineWidth(float width) {
        // Stored without a clamp, while the library keeps the width between 0.2 and 12 dp.
        lineWidth = width;
    }

    /** Line width (px). */
    public float getLineWidth() {
        return com.github.mikephil.charting.utils.Utils.convertDpToPixel(lineWidth);
    }

    /** Line colour. */
    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** The dash, or null. */
    public DashPathEffect getDashPathEffect() {
        return dash;
    }

    /** Label text style. */
    public Paint.Style getTextStyle() {
        return textStyle;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    /** The label. */
    public String getLabel() {
        return label;
    }

    /** Left inset of the line (px). */
    public float getInsetLeft() {
        return insetLeft;
    }

    /** Right inset of the line (px). */
    public float getInsetRight() {
        return insetRight;
    }
}
