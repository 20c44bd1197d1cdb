// Stand-in for MPAndroidChart 3's MPPointF (com.github.mikephil.charting.utils): a point or offset.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
