// Stand-in for MPAndroidChart 3's obfuscated BarData (com.github.mikephil.charting.data.a): bar data sets and bar width.
package com.github.mikephil.charting.data;

import java.util.List;

public class a extends c<com.github.mikephil.charting.d.b.a> {

    private float barWidth = 0.85f;

    public a() {
        super();
    }

    public a(List<com.github.mikephil.charting.d.b.a> dataSets) {
        super(dataSets);
    }

    /** Bar width in x units. */
    public float a() {
        return barWidth;
    }

    /** Leftmost x, with room for half a bar. */
    @Override
    public float xMin() {
        // Padded by half a bar here, unlike MPAndroidChart's BarData.
        return super.xMin() - barWidth / 2f;
    }

    /** Rightmost x, with room for half a bar. */
    @Override
    public float xMax() {
        return super.xMax() + barWidth / 2f;
    }
}
