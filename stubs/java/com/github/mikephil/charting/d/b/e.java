// Stand-in for MPAndroidChart 3's obfuscated IDataSet (com.github.mikephil.charting.d.b.e).
package com.github.mikephil.charting.d.b;

import android.graphics.Shader;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface e<T extends Entry> {
    /** Entry count. */
    int B();

    /** Largest y. */
    float E();

    /** Smallest y. */
    float D();

    /** Entry at the index. */
    T e(int index);

    /** Entry at the x value (closest). */
    T b(float x);

    /** Index of the entry at the x value. */
    int b(float x, DataSet.Rounding rounding);

    /** Visible. */
    boolean u();

    /** Axis side. */
    YAxis.AxisDependency v();

    /** The colour. */
    int l();

    /** The colours. */
    List<Integer> k();

    /** The colour at the index. */
    int b(int index);

    /** Highlight enabled. */
    boolean o();

    /** Shader of the line or area, or null. */
    Shader a(com.github.mikephil.charting.f.j viewPortHandler, float[] pts, int from, Shader.TileMode tile);

    /** Drawn with a gradient. */
    boolean X();
}
