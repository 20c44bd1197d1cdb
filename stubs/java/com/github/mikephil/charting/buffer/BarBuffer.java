// Stand-in for MPAndroidChart 3's BarBuffer (com.github.mikephil.charting.buffer): bar rectangles
// (left, top, right, bottom in values) of a bar set.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;

public class BarBuffer {

    /** The rectangles, four floats each. */
    public float[] buffer;
    private int size;
    private float phaseX = 1f, phaseY = 1f;
    private float barWidth = 0.85f;
    private boolean inverted;
    private int dataSetIndex;

    public BarBuffer(int capacity) {
        buffer = new float[Math.max(4, capacity)];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /** The data set index. */
    public void setDataSet(int index) {
        dataSetIndex = index;
    }

    /** Inverted axis. */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /** Bar width in x units. */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    /** Fills the rectangles from the set's entries. */
    public void feed(com.github.mikephil.charting.interfaces.datasets.IBarDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * phaseX);
        if (buffer.length < count * 4) {
            buffer = new float[count * 4];
        }
        size = 0;
        float half = barWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = set.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            float y = e.getY() * phaseY;
            float top = inverted ? Math.min(0, y) : Math.max(0, y);
            float bottom = inverted ? Math.max(0, y) : Math.min(0, y);
            buffer[size++] = e.getX() - half;
            buffer[size++] = top;
            buffer[size++] = e.getX() + half;
            buffer[size++] = bottom;
        }
    }

    /** Number of floats in use. */
    public int size() {
        // Floats written by the last feed, unlike the library's size(), which gives the whole
        // array's length.
        return size;
    }
}
