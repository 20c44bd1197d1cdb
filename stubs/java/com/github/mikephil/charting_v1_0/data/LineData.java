// Stand-in for MPAndroidChart 2's LineData (com.github.mikephil.charting_v1_0.data), named form: x labels and line sets.
package com.github.mikephil.charting_v1_0.data;

import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<q> xVals;
    private final List<ILineDataSet> dataSets;

    public LineData(List<q> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals == null ? new ArrayList<q>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getIndexOfDataSet(ILineDataSet dataSet) {
        return dataSets.indexOf(dataSet);
    }

    public int getXValCount() {
        return xVals.size();
    }

    /** Number of entries of all sets. */
    public int getYValCount() {
        int count = 0;
        for (ILineDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }
}
