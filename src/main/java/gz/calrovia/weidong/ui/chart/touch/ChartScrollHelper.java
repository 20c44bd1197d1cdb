package gz.calrovia.weidong.ui.chart.touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.OverScroller;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;

/**
 * Touch handling of the scrolling charts: a drag moves the chart as usual, and a fling keeps it
 * moving and slowing down; the chart calls {@link #update()} from computeScroll for each step.
 */
public class ChartScrollHelper extends com.github.mikephil.charting.listener.BarLineChartTouchListener {

    private final OverScroller scroller;
    private int lastX;

    public ChartScrollHelper(BarLineChartBase<? extends com.github.mikephil.charting.data.ChartData<? extends com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart,
                             Matrix touchMatrix, float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
        scroller = new OverScroller(chart.getContext());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scroller.forceFinished(true);
        lastX = 0;
        scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        mChart.postInvalidateOnAnimation();
        return true;
    }

    /** One fling step: moves the chart by what the fling travelled since the last step, no further than its data. */
    public void update() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int x = scroller.getCurrX();
        getMatrix().postTranslate(x - lastX, 0);
        mChart.getViewPortHandler().refresh(getMatrix(), mChart, false);
        lastX = x;
        mChart.postInvalidateOnAnimation();
    }

    public boolean isFlinging() {
        return !scroller.isFinished();
    }

    /** Stops a fling (the chart is going away). */
    public void release() {
        scroller.forceFinished(true);
    }
}
