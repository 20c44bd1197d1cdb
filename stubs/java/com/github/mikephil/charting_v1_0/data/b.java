// Stand-in for MPAndroidChart 2's obfuscated BarDataSet (com.github.mikephil.charting_v1_0.data.b): bar entries with
// bar colours, space and highlight styling.
package com.github.mikephil.charting_v1_0.data;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting_v1_0.d.b.a;

import java.util.List;

public class b extends DataSet<BarEntry> implements a {

    float barSpacePercent = 15f;
    int highlightAlpha = 120;
    /**
     * This starts at 0, whereas MPAndroidChart's default bar shadow colour is rgb(215, 215, 215).
     */
    int barShadowColor;
    boolean drawValues = true;
    boolean drawBarShadow;
    float highlightLineWidth = 1f;
    DashPathEffect highlightDash;
    Bitmap topIcon;

    public b(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Space between bars, in percent of a bar slot. */
    public void a(float percent) {
        barSpacePercent = percent;
    }

    /** Highlight line width. */
    public void b(float width) {
        highlightLineWidth = width;
    }

    /** Highlight line dash. */
    public void a(DashPathEffect effect) {
        highlightDash = effect;
    }

    /** Bar shadow colour. */
    public void b(int color) {
        barShadowColor = color;
    }

    /** Highlight colour. */
    public void d(int color) {
        highlightColor = color;
    }

    /** Draw values. */
    public void a(boolean enabled) {
        drawValues = enabled;
    }

    /** Bar shadows. */
    public void b(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Icon drawn on top of each bar. */
    public void a(Bitmap icon) {
        topIcon = icon;
    }

    public Bitmap topIcon() {
        return topIcon;
    }

    public float barSpacePercent() {
        return barSpacePercent;
    }
}
