// Stand-in for MPAndroidChart 3's obfuscated ChartAnimator (com.github.mikephil.charting.animation.a): animation
// phases (the stand-in does not animate: both stay at 1).
package com.github.mikephil.charting.animation;

public class a {

    protected float phaseX = 1f;
    protected float phaseY = 1f;

    /** Phase Y. */
    public float a() {
        return phaseY;
    }

    /** Phase X. */
    public float b() {
        return phaseX;
    }
}
