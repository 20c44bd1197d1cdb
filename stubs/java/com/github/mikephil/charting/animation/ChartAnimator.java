// Stand-in for MPAndroidChart 3's ChartAnimator (com.github.mikephil.charting.animation): animation
// phases (the stand-in does not animate: both stay at 1).
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    protected float phaseX = 1f;
    protected float phaseY = 1f;

    /** Phase Y. */
    public float getPhaseY() {
        return phaseY;
    }

    /** Phase X. */
    public float getPhaseX() {
        return phaseX;
    }
}
