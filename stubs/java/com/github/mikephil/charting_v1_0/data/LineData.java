// Stand-in for MPAndroidChart 2's LineData (com.github.mikephil.charting_v1_0.data): x labels and line sets.
package com.github.mikephil.charting_v1_0.data;

import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<XLabel> xVals, List<ILineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** The data set at the index, null when there is none. */
    @Override
    public ILineDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public int getIndexOfDataSet(ILineDataSet dataSet) {
        return dataSets.indexOf(dataSet);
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
