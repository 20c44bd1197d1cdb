// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.components): what axes, legend and limit lines share.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {

    protected boolean enabled = true;
    protected float xOffset = 5f;
    protected float yOffset = 5f;
    protected Typeface typeface;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;

    /** Shown or not. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Shown. */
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
        // Stored without a clamp, while the library keeps the text size between 6 and 24 dp.
        textSize = size;
    }

    /** Text size (px). */
    public float getTextSize() {
        return com.github.mikephil.charting.utils.Utils.convertDpToPixel(textSize);
    }

    /** Text colour. */
    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** X offset (dp). */
    public void setXOffset(float offset) {
        xOffset = offset;
    }

    /** X offset (px). */
    public float getXOffset() {
        return com.github.mikephil.charting.utils.Utils.convertDpToPixel(xOffset);
    }

    /** Y offset (dp). */
    public void setYOffset(float offset) {
        yOffset = offset;
    }

    /** Y offset (px). */
    public float getYOffset() {
        return com.github.mikephil.charting.utils.Utils.convertDpToPixel(yOffset);
    }
}
