// Stand-in for MPAndroidChart 3's BaseEntry (com.github.mikephil.charting.data): a y value with data,
// highlight flag and index.
package com.github.mikephil.charting.data;

public class BaseEntry {

    private float y;
    private Object data;
    private boolean highlighted = true;
    private int index;

    public BaseEntry() {
    }

    public BaseEntry(float y) {
        this.y = y;
    }

    public BaseEntry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
