// Stand-in for MPAndroidChart 2's BarDataSet (com.github.mikephil.charting_v1_0.data): bar entries with
// bar colours, space and highlight styling.
package com.github.mikephil.charting_v1_0.data;

import android.graphics.Bitmap;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting_v1_0.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    float barSpacePercent = 15f;
    int highlightAlpha = 120;
    int barShadowColor;
    boolean drawValues = true;
    boolean drawBarShadow;
    float highlightLineWidth = 1f;
    DashPathEffect highlightDash;
    Bitmap topIcon;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Space between bars, in percent of a bar slot. */
    public void setBarSpacePercent(float percent) {
        // Kept in percent here; MPAndroidChart 2 stores it divided by 100.
        barSpacePercent = percent;
    }

    /** Highlight line width. */
    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    /** Highlight line dash. */
    public void setHighlightDashPathEffect(DashPathEffect effect) {
        highlightDash = effect;
    }

    /** Bar shadow colour. */
    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    /** Highlight colour. */
    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    /** Draw values. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Bar shadows. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Icon drawn on top of each bar. */
    public void setTopIcon(Bitmap icon) {
        topIcon = icon;
    }

    public Bitmap topIcon() {
        return topIcon;
    }

    public float barSpacePercent() {
        return barSpacePercent;
    }
}
