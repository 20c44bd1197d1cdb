// Stand-in for MPAndroidChart 3's Highlight (com.github.mikephil.charting.highlight): a selected x value of a data
// set, with where it was drawn.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final int dataSetIndex;
    private int stackIndex = -1;
    private float drawX, drawY;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    /** The x value. */
    public float getX() {
        return x;
    }

    /** Sets where the highlight is drawn (px). */
    public void setDraw(float drawX, float drawY) {
        this.drawX = drawX;
        this.drawY = drawY;
    }

    /** Same x and data set. */
    public boolean equalTo(Highlight other) {
        // The library also compares the stack and data indices.
        return other != null && other.x == x && other.dataSetIndex == dataSetIndex;
    }

    /** The data set index. */
    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /** The stack index (-1: none). */
    public int getStackIndex() {
        return stackIndex;
    }

    /** Drawn x (px). */
    public float getDrawX() {
        return drawX;
    }

    /** Drawn y (px). */
    public float getDrawY() {
        return drawY;
    }
}
