// Stand-in for MPAndroidChart 3's IFillFormatter (com.github.mikephil.charting.formatter): where a line's fill ends.
package com.github.mikephil.charting.formatter;

public interface IFillFormatter {
    float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider dataProvider);
}
