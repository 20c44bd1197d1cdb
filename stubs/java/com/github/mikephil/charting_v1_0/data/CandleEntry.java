// Stand-in for MPAndroidChart 2's CandleEntry (com.github.mikephil.charting_v1_0.data): an entry with high, low, open, close.
package com.github.mikephil.charting_v1_0.data;

public class CandleEntry extends Entry {

    private final float high, low, open, close;

    public CandleEntry(int xIndex, float high, float low, float open, float close) {
        super((high + low) / 2f, xIndex);
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }
}
