// Stand-in for MPAndroidChart 3's BarDataSet (com.github.mikephil.charting.data): bar entries with border,
// corner radius and highlight alpha.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements com.github.mikephil.charting.interfaces.datasets.IBarDataSet {

    protected float borderWidth;
    protected int borderColor = Color.BLACK;
    protected float cornerRadius;
    protected int highlightAlpha = 120;

    public BarDataSet() {
        this(null, "");
    }

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Border width (dp). */
    public float getBarBorderWidth() {
        return borderWidth;
    }

    /** Border colour. */
    public int getBarBorderColor() {
        return borderColor;
    }

    /** Corner radius (px). */
    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public int getHighLightAlpha() {
        return highlightAlpha;
    }
}
