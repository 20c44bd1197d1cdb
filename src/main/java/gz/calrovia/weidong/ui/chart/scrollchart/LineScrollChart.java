package gz.calrovia.weidong.ui.chart.scrollchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;

import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.touch.ChartScrollHelper;

public class LineScrollChart extends AppLineChart {

    protected boolean scrolling = false;

    public LineScrollChart(Context context) {
        super(context);
    }

    @Override
    protected void setupChart() {
        super.setupChart();

        setMinOffset(0);
    }

    public LineScrollChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineScrollChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        super.onChartGestureStart(me, lastPerformedGesture);
        // Set after the base gesture-start handling so the flag is true while a touch gesture is
        // in progress.
        scrolling = true;
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        super.onChartGestureEnd(me, lastPerformedGesture);
        // Cleared when the gesture ends.
        scrolling = false;
    }

    // Always highlight at a fixed horizontal position, ignoring the touched x
    @Override
    public Highlight getHighlightByTouchPoint(float xpos, float ypos) {
        // Half of the chart width fixes the highlight x, so the selected entry is whatever sits there as the
        // chart scrolls.
        return super.getHighlightByTouchPoint(this.mViewPortHandler.getChartWidth() / 2f, ypos);
    }

    @Override
    protected void init() {
        this.setLogEnabled(true);
        super.init();
        // Replaces the listener from super.init with the scroll helper, so the order of these calls
        // matters.
        this.mChartTouchListener = new ChartScrollHelper(this, this.mViewPortHandler.getMatrixTouch(), 3F);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // The type check skips the per-frame scroll step if the touch listener was swapped for
        // another type.
        if (mChartTouchListener instanceof ChartScrollHelper) {
            ((ChartScrollHelper) mChartTouchListener).update();
        }
    }

}
