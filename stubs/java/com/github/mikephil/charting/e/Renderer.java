// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.e): what every renderer holds.
package com.github.mikephil.charting.e;

public abstract class Renderer {

    /** The view port. */
    protected com.github.mikephil.charting.f.j p;

    public Renderer(com.github.mikephil.charting.f.j viewPortHandler) {
        this.p = viewPortHandler;
    }
}
