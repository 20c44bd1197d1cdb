// Stand-in for MPAndroidChart 2's BarEntry (com.github.mikephil.charting_v1_0.data): a bar value, optionally drawn
// in coloured sections (colours with their start fractions).
package com.github.mikephil.charting_v1_0.data;

public class BarEntry extends Entry {

    private int[] colors;
    private float[] points;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }

    /** Colours of the bar's sections, bottom to top. */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    /** Where each section starts, as fractions of the bar height (0 to 1). */
    public void setPoints(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }
}
