// Stand-in for MPAndroidChart 3's obfuscated Highlight (com.github.mikephil.charting.c.d): a selected x value of a data
// set, with where it was drawn.
package com.github.mikephil.charting.c;

public class d {

    private final float x;
    private final int dataSetIndex;
    private int stackIndex = -1;
    private float drawX, drawY;

    public d(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    /** The x value. */
    public float a() {
        return x;
    }

    /** Sets where the highlight is drawn (px). */
    public void a(float drawX, float drawY) {
        this.drawX = drawX;
        this.drawY = drawY;
    }

    /** Same x and data set. */
    public boolean a(d other) {
        // The stack index is not compared. The library's equalTo also compares stack and data
        // indices.
        return other != null && other.x == x && other.dataSetIndex == dataSetIndex;
    }

    /** The data set index. */
    public int f() {
        return dataSetIndex;
    }

    /** The stack index (-1: none). */
    public int g() {
        return stackIndex;
    }

    /** Drawn x (px). */
    public float i() {
        return drawX;
    }

    /** Drawn y (px). */
    public float j() {
        return drawY;
    }
}
