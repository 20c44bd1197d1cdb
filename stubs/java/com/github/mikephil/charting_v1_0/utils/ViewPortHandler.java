// Stand-in for MPAndroidChart 2's ViewPortHandler (com.github.mikephil.charting_v1_0.utils), named form: the chart
// size, its content area and the bounds tests of the renderers.
package com.github.mikephil.charting_v1_0.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF content = new RectF();
    private float chartWidth, chartHeight;
    private float scaleX = 1f;

    /**
     * Only the size is stored; unlike the library, the content rect stays empty, so all content
     * bounds are zero.
     */
    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getScaleX() {
        return scaleX;
    }

    public RectF getContentRect() {
        return content;
    }

    public float contentLeft() {
        return content.left;
    }

    public float contentRight() {
        return content.right;
    }

    public float contentTop() {
        return content.top;
    }

    public float contentBottom() {
        return content.bottom;
    }

    public boolean isInBoundsLeft(float x) {
        return content.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        return content.right >= (int) (x * 100f) / 100f - 1;
    }

    public boolean isInBoundsTop(float y) {
        return content.top <= y;
    }

    public boolean isInBoundsBottom(float y) {
        return content.bottom >= (int) (y * 100f) / 100f;
    }

    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }
}
