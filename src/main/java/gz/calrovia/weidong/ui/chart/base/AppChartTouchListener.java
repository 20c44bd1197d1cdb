/*
 * Extends the library's bar-line touch listener: when the chart's highlightEnabled flag is set,
 * taps and finger lifts select the value under the finger. The chart is then shifted so that value
 * sits in the middle of the view. mLastHighlighted carries the selection from one event to the
 * next, and touchReleased records whether the finger is up. The chart must be an AppBaseChart,
 * since the highlight checks cast mChart to it.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ChartData;

public class AppChartTouchListener extends com.github.mikephil.charting.listener.BarLineChartTouchListener {
    /**
     * True from ACTION_UP until the next ACTION_DOWN.
     */
    boolean touchReleased = false;

    public AppChartTouchListener(AppBaseChart<? extends ChartData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
                                         chart,
                                 Matrix touchMatrix,
                                 float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    @Override
    protected void performHighlight(MotionEvent event) {
        super.performHighlight(event);
        if (((AppBaseChart) mChart).isHighlightEnabled()) {
            // check if a value was touched
            Highlight h = ((BarLineChartBase) mChart)
                    .getHighlightByTouchPoint(event.getX(), event.getY());

            // Highlights again, with the listener callback, only for a new highlight whose entry
            // reports isHighlighted(); tapping the same value again does nothing more.
            // getEntryForHighlight is expected to find an entry for any highlight from a touch.
            if (h != null && !h.equalTo(mLastHighlighted)
                    && ((ChartData) ((BarLineChartBase) mChart).getData()).getEntryForHighlight(h).isHighlighted()) {
                mLastHighlighted = h;
                ((BarLineChartBase) mChart).highlightValue(h, true);
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // super runs first, so the library's own gesture handling and highlighting happen before
        // the extra logic; its result is returned unchanged.
        boolean resultOnTouch = super.onTouch(v, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchReleased = false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchReleased = true;
            if (((AppBaseChart) mChart).isHighlightEnabled()) {

                // check if a value was touched
                if (mLastHighlighted == null) {
                    // With no earlier selection, the point where the finger lifted is highlighted
                    // and the selection listener fires.
                    mLastHighlighted = ((BarLineChartBase) mChart)
                            .getHighlightByTouchPoint(event.getX(), event.getY());
                    ((BarLineChartBase) mChart).highlightValue(mLastHighlighted, true);
                }

                // While highlighting is enabled, the selected value is centred on each finger
                // lift.
                if (mLastHighlighted != null) {
                    Log.e("chartdebug", "onTouch: ACTION_UP");
                    scrollToHighlight(mLastHighlighted);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            Log.e("chartdebug", "onTouch: ACTION_SCROLL");
            // ACTION_SCROLL comes from generic motion input such as a mouse wheel;
            // scrollToHighlight ignores a null highlight.
            scrollToHighlight(mLastHighlighted);
        }

        if (touchReleased) {
            Log.e("chartdebug ", "event:" + event.getAction());
        }
        return resultOnTouch;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean resultOnFling = super.onFling(e1, e2, velocityX, velocityY);
        if (mLastHighlighted != null) {
            Highlight h = mLastHighlighted;
        }
        return resultOnFling;
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        if (touchReleased) {
            Highlight h = mLastHighlighted;
        }
    }

    protected void scrollToHighlight(Highlight h) {

        if (h != null) {
            Entry entry = ((ChartData) ((BarLineChartBase) mChart).getData()).getEntryForHighlight(h);
            float x = ((AppBaseChart) mChart).getEntryPosition(entry);
            // 0 is the AppBaseChart default, meaning this chart type cannot place entries, so
            // nothing moves.
            if (x == 0) {
                return;
            }
            // offset that moves the highlighted value to the middle of the view
            float xInView = ((BarLineChartBase) mChart).getViewPortHandler().getChartWidth() / 2 - x;

            // The translation is applied to the matrix returned by getMatrix().
            final Matrix save = getMatrix();
            // With a chart width of 1080 px and the entry at x 700, the translation is 540 - 700 =
            // -160, a shift of 160 px to the left.
            save.postTranslate(xInView, 0);
            Log.e("chartdebug", "onTouch: postTranslate");
        }
    }
}
