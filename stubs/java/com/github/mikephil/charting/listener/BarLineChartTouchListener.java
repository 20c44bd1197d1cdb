// Stand-in for MPAndroidChart 3's BarLineChartTouchListener (com.github.mikephil.charting.listener):
// a tap highlights the nearest value, a drag scrolls the chart by its touch matrix.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;

public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<? extends com.github.mikephil.charting.data.ChartData<? extends com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<? extends Entry>>>> {

    private final Matrix touchMatrix;
    private final Matrix saved = new Matrix();
    private final float dragTrigger;
    private final GestureDetector detector;
    private float downX, downY;
    private boolean dragging;

    public BarLineChartTouchListener(BarLineChartBase<? extends com.github.mikephil.charting.data.ChartData<? extends com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart,
             Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        this.touchMatrix = touchMatrix;
        this.dragTrigger = dragTriggerDistance;
        this.detector = new GestureDetector(chart.getContext(), this);
    }

    /** The touch matrix. */
    protected Matrix getMatrix() {
        return touchMatrix;
    }

    /** Highlights the value under a tap. */
    protected void performHighlight(MotionEvent event) {
        com.github.mikephil.charting.highlight.Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
        if (h == null || h.equalTo(mLastHighlighted)) {
            mChart.highlightValue((com.github.mikephil.charting.highlight.Highlight) null, true);
            mLastHighlighted = null;
        } else {
            mChart.highlightValue(h, true);
            mLastHighlighted = h;
        }
    }

    /** Scroll step (nothing keeps moving after a fling here). */
    public void computeScroll() {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener gestures = mChart.getOnChartGestureListener();
        if (gestures != null) {
            gestures.onChartSingleTapped(e);
        }
        if (mChart.isHighlightPerTapEnabled()) {
            performHighlight(e);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        OnChartGestureListener gestures = mChart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                saved.set(touchMatrix);
                if (gestures != null) {
                    gestures.onChartGestureStart(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal distance from the down point is tested against the trigger,
                // and only an x translation follows. The library's listener also drags along y,
                // zooms by pinch and reports drags through onChartTranslate, none of which this
                // stub does.
                if (mChart.isDragEnabled() && (dragging || Math.abs(event.getX() - downX) > dragTrigger)) {
                    dragging = true;
                    lastGesture = ChartGesture.DRAG;
                    touchMatrix.set(saved);
                    touchMatrix.postTranslate(event.getX() - downX, 0);
                    mChart.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestures != null) {
                    gestures.onChartGestureEnd(event, lastGesture);
                }
                lastGesture = ChartGesture.NONE;
                break;
            default:
                break;
        }
        return true;
    }
}
