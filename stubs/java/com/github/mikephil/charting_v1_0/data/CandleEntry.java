// Stand-in for MPAndroidChart 2's CandleEntry (com.github.mikephil.charting_v1_0.data): an entry with high, low, open, close.
package com.github.mikephil.charting_v1_0.data;

public class CandleEntry extends Entry {

    private final float high, open;

    public CandleEntry(int xIndex, float high, float low, float open, float close) {
        super((high + low) / 2f, xIndex);
        this.high = high;
        // Low and close are dropped, whereas MPAndroidChart's CandleEntry keeps them.
        this.open = open;
    }

    public float getHigh() {
        return high;
    }

    public float getOpen() {
        return open;
    }
}
