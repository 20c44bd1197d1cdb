// Stand-in for MPAndroidChart 3's obfuscated BarLineChartTouchListener (com.github.mikephil.charting.listener.a):
// a tap highlights the nearest value, a drag scrolls the chart by its touch matrix.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;

public class a extends ChartTouchListener<BarLineChartBase<? extends com.github.mikephil.charting.data.c<? extends com.github.mikephil.charting.d.b.b<? extends Entry>>>> {

    private final Matrix touchMatrix;
    private final Matrix saved = new Matrix();
    private final float dragTrigger;
    private final GestureDetector detector;
    private float downX, downY;
    private boolean dragging;

    public a(BarLineChartBase<? extends com.github.mikephil.charting.data.c<? extends com.github.mikephil.charting.d.b.b<? extends Entry>>> chart,
             Matrix touchMatrix, float dragTriggerDistance) {
        super(chart);
        this.touchMatrix = touchMatrix;
        this.dragTrigger = dragTriggerDistance;
        this.detector = new GestureDetector(chart.getContext(), this);
    }

    /** The touch matrix. */
    protected Matrix a() {
        return touchMatrix;
    }

    /** Highlights the value under a tap. */
    protected void a(MotionEvent event) {
        com.github.mikephil.charting.c.d h = mChart.a(event.getX(), event.getY());
        if (h == null || h.a(c)) {
            mChart.a((com.github.mikephil.charting.c.d) null, true);
            c = null;
        } else {
            mChart.a(h, true);
            c = h;
        }
    }

    /** Scroll step (nothing keeps moving after a fling here). */
    public void c() {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;
        b gestures = mChart.getOnChartGestureListener();
        if (gestures != null) {
            gestures.c(e);
        }
        if (mChart.isHighlightPerTapEnabled()) {
            a(e);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        b gestures = mChart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                saved.set(touchMatrix);
                if (gestures != null) {
                    gestures.a(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance starts a drag and only x moves; the library also moves
                // y, zooms and flings.
                if (mChart.isDragEnabled() && (dragging || Math.abs(event.getX() - downX) > dragTrigger)) {
                    dragging = true;
                    lastGesture = ChartGesture.DRAG;
                    touchMatrix.set(saved);
                    // No translate callback is sent here, unlike the library.
                    touchMatrix.postTranslate(event.getX() - downX, 0);
                    mChart.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestures != null) {
                    gestures.b(event, lastGesture);
                }
                lastGesture = ChartGesture.NONE;
                break;
            default:
                break;
        }
        return true;
    }
}
