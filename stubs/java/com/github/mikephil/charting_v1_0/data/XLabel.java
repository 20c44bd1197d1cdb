// Stand-in for the x label class of the MPAndroidChart 2 build the app uses (com.github.mikephil.charting_v1_0.data;
// its real name is not known, XLabel names what it holds): the label text, whether it is shown, and optional
// section colours/points for a bar drawn under it.
package com.github.mikephil.charting_v1_0.data;

public class XLabel {

    private final String text;
    private boolean shown;
    private int[] colors;
    private float[] points;

    public XLabel(String text, boolean shown) {
        this.text = text;
        this.shown = shown;
    }

    /** The label text. */
    public String getText() {
        return text;
    }

    /** Whether the label is drawn. */
    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }

    public int[] getColors() {
        return colors;
    }

    @Override
    public String toString() {
        return text;
    }
}
