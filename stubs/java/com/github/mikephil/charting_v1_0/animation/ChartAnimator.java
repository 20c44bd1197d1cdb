// Stand-in for MPAndroidChart 2's ChartAnimator (com.github.mikephil.charting_v1_0.animation): the animation phases
// (the stand-in does not animate: both phases stay at 1 unless set).
package com.github.mikephil.charting_v1_0.animation;

public class ChartAnimator {

    /**
     * There are no setters, so both phases stay 1; the library animates them.
     */
    private float phaseX = 1f;
    private float phaseY = 1f;

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
