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
    public void c(boolean enabled) {
        this.enabled = enabled;
    }

    /** Shown. */
    public boolean y() {
        return enabled;
    }

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface v() {
        return typeface;
    }

    /** Text size (dp). */
    public void e(float size) {
        textSize = size;
    }

    /** Text size (px). */
    public float w() {
        return com.github.mikephil.charting.f.i.a(textSize);
    }

    /** Text colour. */
    public void b(int color) {
        textColor = color;
    }

    public int x() {
        return textColor;
    }

    /** X offset (dp). */
    public void c(float offset) {
        xOffset = offset;
    }

    /** X offset (px). */
    public float t() {
        return com.github.mikephil.charting.f.i.a(xOffset);
    }

    /** Y offset (dp). */
    public void d(float offset) {
        yOffset = offset;
    }

    /** Y offset (px). */
    public float u() {
        return com.github.mikephil.charting.f.i.a(yOffset);
    }
}
