// Stand-in for MPAndroidChart 2's obfuscated x label (com.github.mikephil.charting_v1_0.data.q): the label text,
// whether it is shown, and optional section colours/points for a bar drawn under it.
package com.github.mikephil.charting_v1_0.data;

public class q {

    private final String text;
    private boolean shown;
    private int[] colors;
    private float[] points;

    public q(String text, boolean shown) {
        this.text = text;
        this.shown = shown;
    }

    /** The label text. */
    public String a() {
        return text;
    }

    /** Whether the label is drawn. */
    public boolean b() {
        return shown;
    }

    public void a(boolean shown) {
        this.shown = shown;
    }

    public void a(int[] colors) {
        this.colors = colors;
    }

    public void a(float[] points) {
        this.points = points;
    }

    public float[] c() {
        return points;
    }

    public int[] d() {
        return colors;
    }

    @Override
    public String toString() {
        return text;
    }
}
