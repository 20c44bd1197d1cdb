// Part of the MPAndroidChart 2 stand-in (com.github.mikephil.charting_v1_0.data): x labels and data sets of a chart.
package com.github.mikephil.charting_v1_0.data;

import com.github.mikephil.charting_v1_0.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S> {

    protected final ArrayList<XLabel> xVals;
    protected final List<S> dataSets;

    public ChartData(List<XLabel> xVals, List<S> dataSets) {
        this.xVals = xVals == null ? new ArrayList<XLabel>() : new ArrayList<>(xVals);
        this.dataSets = dataSets == null ? new ArrayList<S>() : dataSets;
    }

    /** The x labels. */
    public ArrayList<XLabel> getXVals() {
        return xVals;
    }

    /** The data sets. */
    public List<S> getDataSets() {
        return dataSets;
    }

    /** The data set at the index. */
    public S getDataSetByIndex(int index) {
        // An index out of range throws here; MPAndroidChart 2 returns null.
        return dataSets.get(index);
    }

    public int getXValCount() {
        return xVals.size();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    @SuppressWarnings("unchecked")
    DataSet<? extends Entry> set(int index) {
        return (DataSet<? extends Entry>) dataSets.get(index);
    }

    /** Smallest value of the sets on the axis side, NaN when there is none. */
    public float yMin(YAxis.AxisDependency side) {
        float min = Float.NaN;
        for (int i = 0; i < dataSets.size(); i++) {
            DataSet<? extends Entry> s = set(i);
            if (s.getAxisDependency() == side && s.getEntryCount() > 0) {
                min = Float.isNaN(min) ? s.getYMin() : Math.min(min, s.getYMin());
            }
        }
        return min;
    }

    /** Largest value of the sets on the axis side, NaN when there is none. */
    public float yMax(YAxis.AxisDependency side) {
        float max = Float.NaN;
        for (int i = 0; i < dataSets.size(); i++) {
            DataSet<? extends Entry> s = set(i);
            if (s.getAxisDependency() == side && s.getEntryCount() > 0) {
                max = Float.isNaN(max) ? s.getYMax() : Math.max(max, s.getYMax());
            }
        }
        return max;
    }

    /** The entry of the set at the x index, or null. */
    public Entry entry(int dataSetIndex, int xIndex) {
        if (dataSetIndex < 0 || dataSetIndex >= dataSets.size()) {
            return null;
        }
        for (Entry e : set(dataSetIndex).getEntries()) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }
}
