// Stand-in for MPAndroidChart 3's obfuscated MPPointF (com.github.mikephil.charting.f.e): a point or offset.
package com.github.mikephil.charting.f;

public class e {

    public float a;
    public float b;

    public e() {
    }

    public e(float x, float y) {
        a = x;
        b = y;
    }
}
