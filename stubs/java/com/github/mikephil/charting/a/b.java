// Stand-in for MPAndroidChart 3's obfuscated BarBuffer (com.github.mikephil.charting.a.b): bar rectangles
// (left, top, right, bottom in values) of a bar set.
package com.github.mikephil.charting.a;

import com.github.mikephil.charting.data.BarEntry;

public class b {

    /** The rectangles, four floats each. */
    public float[] b;
    private int size;
    private float phaseX = 1f, phaseY = 1f;
    private float barWidth = 0.85f;
    private boolean inverted;
    private int dataSetIndex;

    public b(int capacity) {
        b = new float[Math.max(4, capacity)];
    }

    public void a(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /** The data set index. */
    public void a(int index) {
        dataSetIndex = index;
    }

    /** Inverted axis. */
    public void a(boolean inverted) {
        this.inverted = inverted;
    }

    /** Bar width in x units. */
    public void a(float width) {
        barWidth = width;
    }

    /** Fills the rectangles from the set's entries. */
    public void a(com.github.mikephil.charting.d.b.a set) {
        int count = (int) Math.ceil(set.B() * phaseX);
        if (b.length < count * 4) {
            b = new float[count * 4];
        }
        size = 0;
        float half = barWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = set.e(i);
            if (e == null) {
                continue;
            }
            // Only getY is used, so a stacked entry gives one bar. MPAndroidChart's BarBuffer adds
            // a rectangle per stack part.
            float y = e.getY() * phaseY;
            float top = inverted ? Math.min(0, y) : Math.max(0, y);
            float bottom = inverted ? Math.max(0, y) : Math.min(0, y);
            b[size++] = e.getX() - half;
            b[size++] = top;
            b[size++] = e.getX() + half;
            b[size++] = bottom;
        }
    }

    /** Number of floats in use. */
    public int b() {
        return size;
    }
}
