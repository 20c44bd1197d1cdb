// Stand-in for MPAndroidChart 3's XAxis (com.github.mikephil.charting.components).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Number of labels. */
    public int mEntryCount;
    protected float labelRotation;
    protected boolean avoidFirstLastClipping;

    /** Label rotation (degrees). */
    public float getLabelRotationAngle() {
        return labelRotation;
    }

    /** Keeps first and last labels inside. */
    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    protected boolean markEnabled;
    protected int markColor;
    protected float markHeight;
    protected Integer highlightTextColor;
    protected Float highlightTextSize;

    /** Colour of the highlighted label (the text colour unless set). */
    public int getHighlightTextColor() {
        return highlightTextColor != null ? highlightTextColor : getTextColor();
    }

    /** Size of the highlighted label (px; the text size unless set). */
    public float getHighlightTextSize() {
        return highlightTextSize != null ? highlightTextSize : getTextSize();
    }

    /** A band with a pointer behind the labels. */
    public boolean isMarkEnabled() {
        return markEnabled;
    }

    public int getMarkColor() {
        return markColor;
    }

    /** Height of the band (px). */
    public float getMarkHeight() {
        return markHeight;
    }

    /** The longest label. */
    public String getLongestLabel() {
        // Always empty here; the library returns the longest formatted label.
        return "";
    }
}
