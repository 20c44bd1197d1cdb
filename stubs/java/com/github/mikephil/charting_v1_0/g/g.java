// Stand-in for MPAndroidChart 2's obfuscated ViewPortHandler (com.github.mikephil.charting_v1_0.g.g): the content
// area of a chart, its horizontal zoom and scroll, and the drag offsets (extra scroll room at the ends).
package com.github.mikephil.charting_v1_0.g;

import android.graphics.RectF;

public class g {

    final RectF content = new RectF();
    float zoomX = 1f;
    /** Scroll in pixels from the start of the data. */
    float scrollPx;
    float extraScrollLeft, extraScrollRight;
    float minOffsetLeft, minOffsetRight;

    public RectF getContentRect() {
        return content;
    }

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    /** Smallest left content offset (px). */
    public void a(float px) {
        minOffsetLeft = px;
    }

    /** Smallest right content offset (px). */
    public void b(float px) {
        minOffsetRight = px;
    }

    /** Room to scroll before the start alone (px), where l() sets both ends: 0 where blank bars lead the data. */
    public void c(float px) {
        extraScrollLeft = px;
    }

    /**
     * Horizontal drag offset (px): room to scroll before the start and past the end alike; a
     * negative one narrows the scroll range at both ends.
     */
    public void l(float px) {
        // This is taken as pixels, whereas MPAndroidChart's drag offset setter converts its
        // argument from dp.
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
}
