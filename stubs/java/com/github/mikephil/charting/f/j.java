// Stand-in for MPAndroidChart 3's obfuscated ViewPortHandler (com.github.mikephil.charting.f.j): chart size, content
// area, touch matrix and the bounds tests of the renderers.
package com.github.mikephil.charting.f;

import android.graphics.Matrix;
import android.graphics.RectF;

public class j {

    protected final RectF content = new RectF();
    protected float chartWidth, chartHeight;
    protected final Matrix touchMatrix = new Matrix();

    /**
     * The content is not re-fitted here, unlike the library, which keeps the offsets for the new
     * size.
     */
    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
    }

    public void setContent(float left, float top, float right, float bottom) {
        // At least 1 px wide and high, unlike the library.
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    public RectF getContentRect() {
        return content;
    }

    /** Left offset of the content. */
    public float a() {
        return content.left;
    }

    /** Right offset of the content. */
    public float b() {
        return chartWidth - content.right;
    }

    /** Content top. */
    public float e() {
        return content.top;
    }

    /** Content left. */
    public float f() {
        return content.left;
    }

    /** Content right. */
    public float g() {
        return content.right;
    }

    /** Content bottom. */
    public float h() {
        return content.bottom;
    }

    /** Content width. */
    public float i() {
        return content.width();
    }

    /** Content height. */
    public float j() {
        return content.height();
    }

    /** Chart height. */
    public float m() {
        return chartHeight;
    }

    /** Chart width. */
    public float n() {
        return chartWidth;
    }

    /** The touch matrix. */
    public Matrix p() {
        return touchMatrix;
    }

    /** x within the content. */
    public boolean e(float x) {
        return g(x) && h(x);
    }

    /** y within the content. */
    public boolean f(float y) {
        return y >= content.top - 1 && y <= content.bottom + 1;
    }

    /** x not left of the content. */
    public boolean g(float x) {
        return x >= content.left - 1;
    }

    /** x not right of the content. */
    public boolean h(float x) {
        return x <= content.right + 1;
    }
}
