// Stand-in for MPAndroidChart 2's ViewPortHandler (com.github.mikephil.charting_v1_0.utils): the chart size, its
// content area and the bounds tests of the renderers; the chart's horizontal zoom and scroll, and the drag offsets
// (extra scroll room at the ends).
package com.github.mikephil.charting_v1_0.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF content = new RectF();
    private float chartWidth, chartHeight;
    private float scaleX = 1f;
    float zoomX = 1f;
    /** Scroll in pixels from the start of the data. */
    float scrollPx;
    float extraScrollLeft, extraScrollRight;
    float minOffsetLeft, minOffsetRight;

    /**
     * This stub only stores the size. MPAndroidChart's setChartDimens also re-applies the current
     * offsets to recompute the content rectangle.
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

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    /** Smallest left content offset (px). */
    public void setMinOffsetLeft(float px) {
        minOffsetLeft = px;
    }

    /** Smallest right content offset (px). */
    public void setMinOffsetRight(float px) {
        minOffsetRight = px;
    }

    /** Room to scroll before the start alone (px), where setDragOffsetX() sets both ends: 0 where blank bars lead the data. */
    public void setDragOffsetLeft(float px) {
        extraScrollLeft = px;
    }

    /**
     * Horizontal drag offset (px): room to scroll before the start and past the end alike; a
     * negative one narrows the scroll range at both ends.
     */
    public void setDragOffsetX(float px) {
        extraScrollLeft = px;
        extraScrollRight = px;
    }

    /** Room to scroll before the start (px). */
    public float extraLeft() {
        return extraScrollLeft;
    }

    public float getMinOffsetLeft() {
        return minOffsetLeft;
    }

    public float getMinOffsetRight() {
        return minOffsetRight;
    }

    public float getZoomX() {
        return zoomX;
    }

    public void setZoomX(float zoom) {
        zoomX = Math.max(1f, zoom);
    }

    public float getScrollPx() {
        return scrollPx;
    }

    /** Scrolls, kept inside the data plus the extra room at both ends. */
    public void setScrollPx(float px, float dataWidth) {
        float min = -extraScrollLeft;
        float max = Math.max(min, dataWidth - content.width() + extraScrollRight);
        scrollPx = Math.max(min, Math.min(max, px));
    }

    public void resetScroll() {
        scrollPx = 0;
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
