// Stand-in for MPAndroidChart 3's DataSet (com.github.mikephil.charting.data): entries sorted by x, colours and the
// axis side, with the lookups of the IDataSet interfaces.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Shader;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    public enum Rounding {
        UP, DOWN, CLOSEST, RECENT
    }

    /** The entries. */
    protected List<T> l;
    protected String label;
    protected List<Integer> colors = new ArrayList<>();
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    protected boolean visible = true;
    protected boolean highlightEnabled = true;
    protected int highlightColor = Color.rgb(255, 187, 115);

    public DataSet(List<T> entries, String label) {
        this.l = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public int B() {
        return l.size();
    }

    public float E() {
        float max = -Float.MAX_VALUE;
        for (T e : l) {
            max = Math.max(max, e.getY());
        }
        return l.isEmpty() ? 0 : max;
    }

    public float D() {
        float min = Float.MAX_VALUE;
        for (T e : l) {
            min = Math.min(min, e.getY());
        }
        return l.isEmpty() ? 0 : min;
    }

    public float xMin() {
        return l.isEmpty() ? 0 : l.get(0).getX();
    }

    public float xMax() {
        return l.isEmpty() ? 0 : l.get(l.size() - 1).getX();
    }

    public T e(int index) {
        // An index out of range gives null here; the library's list lookup throws.
        return index < 0 || index >= l.size() ? null : l.get(index);
    }

    public T b(float x) {
        int index = b(x, Rounding.CLOSEST);
        return index < 0 ? null : l.get(index);
    }

    /** Index of the entry at x: the closest, the next (UP) or the previous (DOWN, RECENT) one; -1 when empty. */
    public int b(float x, Rounding rounding) {
        if (l.isEmpty()) {
            return -1;
        }
        int best = -1;
        for (int i = 0; i < l.size(); i++) {
            float ex = l.get(i).getX();
            if (ex == x) {
                return i;
            }
            // With UP past the last x or DOWN before the first, this gives -1; the library falls
            // back to the edge entry.
            boolean fits = rounding == Rounding.CLOSEST
                    || (rounding == Rounding.UP && ex > x)
                    || ((rounding == Rounding.DOWN || rounding == Rounding.RECENT) && ex < x);
            if (fits && (best < 0 || Math.abs(ex - x) < Math.abs(l.get(best).getX() - x))) {
                best = i;
            }
        }
        return best;
    }

    public boolean u() {
        return visible;
    }

    public YAxis.AxisDependency v() {
        return axisDependency;
    }

    public void a(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public int l() {
        return colors.isEmpty() ? Color.BLACK : colors.get(0);
    }

    public List<Integer> k() {
        return colors;
    }

    public int b(int index) {
        return colors.isEmpty() ? Color.BLACK : colors.get(Math.abs(index) % colors.size());
    }

    /** One colour. */
    public void c(int color) {
        colors.clear();
        colors.add(color);
    }

    public boolean o() {
        return highlightEnabled;
    }

    public int i() {
        return highlightColor;
    }

    public Shader a(com.github.mikephil.charting.f.j viewPortHandler, float[] pts, int from, Shader.TileMode tile) {
        return null;
    }

    public boolean X() {
        return false;
    }
}
