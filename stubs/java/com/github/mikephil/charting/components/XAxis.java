// Stand-in for MPAndroidChart 3's XAxis (com.github.mikephil.charting.components).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Number of labels. */
    public int d;
    protected float labelRotation;
    protected boolean avoidFirstLastClipping;

    /** Label rotation (degrees). */
    public float A() {
        return labelRotation;
    }

    /** Keeps first and last labels inside. */
    public boolean B() {
        return avoidFirstLastClipping;
    }

    /** The longest label. */
    public String p() {
        return "";
    }
}
