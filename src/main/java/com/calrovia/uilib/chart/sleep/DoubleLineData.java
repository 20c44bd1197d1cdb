/*
 * Chart data container typed to DoubleLineDataSet, adding nothing of its own.
 */
package com.calrovia.uilib.chart.sleep;

import com.github.mikephil.charting.data.ChartData;

public class DoubleLineData extends ChartData<DoubleLineDataSet> {
}
