// Stand-in for MPAndroidChart 3's obfuscated ChartData (com.github.mikephil.charting.data.c): the data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.c.d;

import java.util.ArrayList;
import java.util.List;

public class c<T extends com.github.mikephil.charting.d.b.e<? extends Entry>> {

    protected List<T> dataSets;
    protected boolean drawValues = true;

    public c() {
        dataSets = new ArrayList<>();
    }

    public c(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    /** The data sets. */
    public List<T> i() {
        return dataSets;
    }

    /** The data set at the index, or null. */
    public T a(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /** Adds a data set. */
    public void a(T set) {
        if (set != null) {
            dataSets.add(set);
        }
    }

    /** Values drawn on all sets. */
    public void a(boolean enabled) {
        // Only stored here; MPAndroidChart's ChartData passes it on to every data set.
        drawValues = enabled;
    }

    /** The entry of the highlight, or null. */
    public Entry a(d highlight) {
        T set = a(highlight.f());
        return set == null ? null : set.b(highlight.a());
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public float xMin() {
        float min = Float.MAX_VALUE;
        for (T s : dataSets) {
            for (int i = 0; i < s.B(); i++) {
                min = Math.min(min, s.e(i).getX());
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float xMax() {
        float max = -Float.MAX_VALUE;
        for (T s : dataSets) {
            for (int i = 0; i < s.B(); i++) {
                max = Math.max(max, s.e(i).getX());
            }
        }
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    public float yMin() {
        float min = Float.MAX_VALUE;
        for (T s : dataSets) {
            if (s.B() > 0) {
                min = Math.min(min, s.D());
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float yMax() {
        float max = -Float.MAX_VALUE;
        for (T s : dataSets) {
            if (s.B() > 0) {
                max = Math.max(max, s.E());
            }
        }
        return max == -Float.MAX_VALUE ? 0 : max;
    }
}
