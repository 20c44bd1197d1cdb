package gz.calrovia.weidong.ui.chart.scrollchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.listener.ChartTouchListener;

import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.touch.ChartScrollHelper;

public class LineScrollChart extends AppLineChart {

    protected boolean scrolling = false;

    public LineScrollChart(Context context) {
        super(context);
    }

    @Override
    protected void B() {
        super.B();

        setMinOffset(0);
    }

    public LineScrollChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineScrollChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void a(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        super.a(me, lastPerformedGesture);
        // Set after the base gesture-start handling so the flag is true while a touch gesture is
        // in progress.
        scrolling = true;
    }

    @Override
    public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        super.b(me, lastPerformedGesture);
        // Cleared when the gesture ends.
        scrolling = false;
    }

    // Always highlight at a fixed horizontal position, ignoring the touched x
    @Override
    public d a(float xpos, float ypos) {
        // Half of U.n() fixes the highlight x, so the selected entry is whatever sits there as the
        // chart scrolls.
        return super.a(this.U.n() / 2f, ypos);
    }

    @Override
    protected void a() {
        this.a(true);
        super.a();
        // Replaces the listener from super.a with the scroll helper, so the order of these calls
        // matters.
        this.N = new ChartScrollHelper(this, this.U.p(), 3F);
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
        if (N instanceof ChartScrollHelper) {
            ((ChartScrollHelper) N).update();
        }
    }

}
