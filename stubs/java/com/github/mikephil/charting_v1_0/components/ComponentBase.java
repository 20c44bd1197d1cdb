// Part of the MPAndroidChart 2 stand-in (com.github.mikephil.charting_v1_0.components): what axes and legend share.
package com.github.mikephil.charting_v1_0.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected float labelOffset = 5f;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;
    protected Typeface typeface;

    /** Shown or not. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** Text size (dp). */
    public void setTextSize(float size) {
        // Kept as given here; MPAndroidChart 2 clamps the size to 6 to 24 and converts it to
        // pixels.
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Text colour. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** The text colour. */
    public int getTextColor() {
        return textColor;
    }

    /** Distance of the labels from the axis (dp). */
    public void setLabelOffset(float offset) {
        labelOffset = offset;
    }

    public float getLabelOffset() {
        return labelOffset;
    }
}
