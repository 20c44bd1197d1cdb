// Stand-in for MPAndroidChart 2's BarEntryWithColor (com.github.mikephil.charting_v1_0.data): a bar in its own colour.
package com.github.mikephil.charting_v1_0.data;

public class BarEntryWithColor extends BarEntry {

    private final int color;

    public BarEntryWithColor(float val, int xIndex, int color) {
        super(val, xIndex);
        this.color = color;
        setColors(new int[]{color});
    }

    public int getColor() {
        return color;
    }
}
