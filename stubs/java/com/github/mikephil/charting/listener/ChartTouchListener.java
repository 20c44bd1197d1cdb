// Stand-in for MPAndroidChart 3's ChartTouchListener (com.github.mikephil.charting.listener): the gesture kinds and
// the chart a touch listener serves.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;

public abstract class ChartTouchListener<T extends Chart<?>> extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected T mChart;
    protected ChartGesture lastGesture = ChartGesture.NONE;
    /** The last highlight. */
    protected com.github.mikephil.charting.highlight.Highlight mLastHighlighted;

    public ChartTouchListener(T chart) {
        this.mChart = chart;
    }
}
