// Stand-in for MPAndroidChart 3's BarEntry (com.github.mikephil.charting.data): a bar value, maybe stacked.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {

    private float[] yVals;
    private Range[] ranges;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /**
     * Each value stacks on the previous one whatever its sign, so {3, -2} gives 0..3 and 3..1;
     * MPAndroidChart puts negatives below zero (-2..0).
     */
    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
        ranges = new Range[yVals.length];
        float from = 0;
        for (int i = 0; i < yVals.length; i++) {
            ranges[i] = new Range(from, from + yVals[i]);
            from += yVals[i];
        }
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) {
            s += v;
        }
        return s;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public Range[] getRanges() {
        return ranges;
    }

    public float getPositiveSum() {
        float s = 0;
        if (yVals != null) {
            for (float v : yVals) {
                s += Math.max(0, v);
            }
        }
        return yVals == null ? Math.max(0, getY()) : s;
    }

    public float getNegativeSum() {
        float s = 0;
        if (yVals != null) {
            for (float v : yVals) {
                s += Math.max(0, -v);
            }
        }
        return yVals == null ? Math.max(0, -getY()) : s;
    }
}
