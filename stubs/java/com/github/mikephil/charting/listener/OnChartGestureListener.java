// Stand-in for MPAndroidChart 3's OnChartGestureListener (com.github.mikephil.charting.listener).
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {
    /** Gesture started. */
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /** Gesture ended. */
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /** Long press. */
    void onChartLongPressed(MotionEvent me);

    /** Double tap. */
    void onChartDoubleTapped(MotionEvent me);

    /** Single tap. */
    void onChartSingleTapped(MotionEvent me);

    /** Fling. */
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /** Scale. */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    /** Translate. */
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
