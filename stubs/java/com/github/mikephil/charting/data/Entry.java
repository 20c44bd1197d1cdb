// Stand-in for MPAndroidChart 3's Entry (com.github.mikephil.charting.data): an x and y value, maybe invalid (not drawn).
package com.github.mikephil.charting.data;

public class Entry extends BaseEntry {

    private float x;
    private boolean invalid;

    public Entry() {
    }

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public Entry(float x, float y, Object data) {
        super(y, data);
        this.x = x;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public Entry copy() {
        Entry e = new Entry(x, getY(), getData());
        e.setInvalid(invalid);
        return e;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }
}
