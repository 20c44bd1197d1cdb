// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.renderer): what every renderer holds.
package com.github.mikephil.charting.renderer;

public abstract class Renderer {

    /** The view port. */
    protected com.github.mikephil.charting.utils.ViewPortHandler mViewPortHandler;

    public Renderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }
}
