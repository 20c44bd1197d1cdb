// Stand-in for MPAndroidChart 2's AbstractBuffer (com.github.mikephil.charting_v1_0.buffer): a float buffer fed from
// a data set, limited to an index range and scaled by the animation phases.
package com.github.mikephil.charting_v1_0.buffer;

import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;

public abstract class AbstractBuffer {

    public final float[] buffer;
    protected int index;
    protected float phaseX = 1f, phaseY = 1f;
    protected int mFrom, mTo;

    public AbstractBuffer(int size) {
        // A negative size gives an empty buffer here; the library's allocation throws.
        buffer = new float[Math.max(0, size)];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void limitFrom(int from) {
        mFrom = Math.max(0, from);
    }

    public void limitTo(int to) {
        mTo = Math.max(0, to);
    }

    public int size() {
        return buffer.length;
    }

    public abstract void feed(ILineDataSet data);
}
