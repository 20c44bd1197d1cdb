// Stand-in for MPAndroidChart 3's ViewPortHandler (com.github.mikephil.charting.utils): chart size, content
// area, touch matrix (kept within the data by refresh) and the bounds tests of the renderers.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {

    protected final RectF content = new RectF();
    protected float chartWidth, chartHeight;
    protected final Matrix touchMatrix = new Matrix();

    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    public RectF getContentRect() {
        return content;
    }

    /** Left offset of the content. */
    public float offsetLeft() {
        return content.left;
    }

    /** Right offset of the content. */
    public float offsetRight() {
        return chartWidth - content.right;
    }

    /** Content top. */
    public float contentTop() {
        return content.top;
    }

    /** Content left. */
    public float contentLeft() {
        return content.left;
    }

    /** Content right. */
    public float contentRight() {
        return content.right;
    }

    /** Content bottom. */
    public float contentBottom() {
        return content.bottom;
    }

    /** Content width. */
    public float contentWidth() {
        return content.width();
    }

    /** Content height. */
    public float contentHeight() {
        return content.height();
    }

    /** Chart height. */
    public float getChartHeight() {
        return chartHeight;
    }

    /** Chart width. */
    public float getChartWidth() {
        return chartWidth;
    }

    /** The touch matrix. */
    public Matrix getMatrixTouch() {
        return touchMatrix;
    }

    /** Takes a new touch matrix, its scale kept at least 1 and its translation within the data; redraws the chart when asked. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        newMatrix.getValues(v);
        v[Matrix.MSCALE_X] = Math.max(1f, v[Matrix.MSCALE_X]);
        v[Matrix.MSCALE_Y] = Math.max(1f, v[Matrix.MSCALE_Y]);
        v[Matrix.MTRANS_X] = Math.min(Math.max(v[Matrix.MTRANS_X], -content.width() * (v[Matrix.MSCALE_X] - 1f)), 0f);
        v[Matrix.MTRANS_Y] = Math.max(Math.min(v[Matrix.MTRANS_Y], content.height() * (v[Matrix.MSCALE_Y] - 1f)), 0f);
        touchMatrix.setValues(v);
        newMatrix.set(touchMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }

    /** x within the content. */
    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    /** y within the content. */
    public boolean isInBoundsY(float y) {
        return y >= content.top - 1 && y <= content.bottom + 1;
    }

    /** x not left of the content. */
    public boolean isInBoundsLeft(float x) {
        return x >= content.left - 1;
    }

    /** x not right of the content. */
    public boolean isInBoundsRight(float x) {
        return x <= content.right + 1;
    }
}
