// Stand-in for MPAndroidChart 3's ChartData (com.github.mikephil.charting.data): the data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends com.github.mikephil.charting.interfaces.datasets.IDataSet<? extends Entry>> {

    protected List<T> dataSets;
    protected boolean drawValues = true;

    public ChartData() {
        dataSets = new ArrayList<>();
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    /** The data sets. */
    public List<T> getDataSets() {
        return dataSets;
    }

    /** The data set at the index, or null. */
    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /** Adds a data set. */
    public void addDataSet(T set) {
        if (set != null) {
            dataSets.add(set);
        }
    }

    /** Values drawn on all sets. */
    public void setDrawValues(boolean enabled) {
        // Only stores the flag; MPAndroidChart passes the setting on to every data set.
        drawValues = enabled;
    }

    /** The entry of the highlight, or null. */
    public Entry getEntryForHighlight(Highlight highlight) {
        // Takes the entry closest to the highlight's x and ignores its y; MPAndroidChart returns
        // only an entry at exactly that x whose y matches, else null.
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(highlight.getX());
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public float xMin() {
        float min = Float.MAX_VALUE;
        for (T s : dataSets) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                min = Math.min(min, s.getEntryForIndex(i).getX());
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float xMax() {
        float max = -Float.MAX_VALUE;
        for (T s : dataSets) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                max = Math.max(max, s.getEntryForIndex(i).getX());
            }
        }
        return max == -Float.MAX_VALUE ? 0 : max;
    }

    public float yMin() {
        float min = Float.MAX_VALUE;
        for (T s : dataSets) {
            if (s.getEntryCount() > 0) {
                min = Math.min(min, s.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? 0 : min;
    }

    public float yMax() {
        float max = -Float.MAX_VALUE;
        for (T s : dataSets) {
            if (s.getEntryCount() > 0) {
                max = Math.max(max, s.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0 : max;
    }
}
