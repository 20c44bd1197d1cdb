// Stand-in for MPAndroidChart 3's Range (com.github.mikephil.charting.highlight): a stacked bar part, from one value to another.
package com.github.mikephil.charting.highlight;

public final class Range {

    public float from;
    public float to;

    public Range(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
