// Stand-in for MPAndroidChart 2's Entry (com.github.mikephil.charting_v1_0.data): a value at an x index, with optional data.
package com.github.mikephil.charting_v1_0.data;

public class Entry {

    /**
     * This stub has no setters for the value or x index, unlike the library's Entry.
     */
    private float val;
    private int xIndex;
    private Object data;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public Entry(float val, int xIndex, Object data) {
        this(val, xIndex);
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val: " + val;
    }
}
