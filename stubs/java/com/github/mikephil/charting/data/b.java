// Stand-in for MPAndroidChart 3's obfuscated BarDataSet (com.github.mikephil.charting.data.b): bar entries with border,
// corner radius and highlight alpha.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class b extends DataSet<BarEntry> implements com.github.mikephil.charting.d.b.a {

    protected float borderWidth;
    protected int borderColor = Color.BLACK;
    protected float cornerRadius;
    protected int highlightAlpha = 120;

    public b() {
        this(null, "");
    }

    public b(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Border width (dp). */
    public float e() {
        return borderWidth;
    }

    /** Border colour. */
    public int f() {
        return borderColor;
    }

    /** Corner radius (px). */
    public float j() {
        return cornerRadius;
    }

    @Override
    public int g() {
        return highlightAlpha;
    }
}
