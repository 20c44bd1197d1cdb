package gz.calrovia.weidong.ui.chart.base;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.d.b.b;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.c;

/**
 * Adds highlighting on release and recentring on the highlighted entry to the library touch
 * listener.
 */
public class AppChartTouchListener extends com.github.mikephil.charting.listener.a {
    /**
     * True from ACTION_UP until the next ACTION_DOWN.
     */
    boolean touchReleased = false;

    public AppChartTouchListener(AppBaseChart<? extends c<? extends b<? extends Entry>>>
                                         chart,
                                 Matrix touchMatrix,
                                 float dragTriggerDistance) {
        super(chart, touchMatrix, dragTriggerDistance);
    }

    @Override
    protected void a(MotionEvent event) {
        super.a(event);
        if (((AppBaseChart) mChart).isHighlightEnabled()) {
            // check if a value was touched
            d h = ((BarLineChartBase) mChart)
                    .a(event.getX(), event.getY());

            // Acts only on a different highlight whose data entry reports itself as highlighted.
            if (h != null && !h.a(c)
                    && ((c) ((BarLineChartBase) mChart).getData()).a(h).isHighlighted()) {
                c = h;
                ((BarLineChartBase) mChart).a(h, true);
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean resultOnTouch = super.onTouch(v, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchReleased = false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchReleased = true;
            if (((AppBaseChart) mChart).isHighlightEnabled()) {

                // check if a value was touched
                if (c == null) {
                    c = ((BarLineChartBase) mChart)
                            .a(event.getX(), event.getY());
                    ((BarLineChartBase) mChart).a(c, true);
                }

                if (c != null) {
                    Log.e("chartdebug", "onTouch: ACTION_UP");
                    scrollToHighlight(c);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_SCROLL) {
            Log.e("chartdebug", "onTouch: ACTION_SCROLL");
            scrollToHighlight(c);
        }

        if (touchReleased) {
            Log.e("chartdebug ", "event:" + event.getAction());
        }
        return resultOnTouch;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean resultOnFling = super.onFling(e1, e2, velocityX, velocityY);
        if (c != null) {
            d h = c;
        }
        return resultOnFling;
    }


    @Override
    public void c() {
        super.c();
        if (touchReleased) {
            d h = c;
        }
    }

    protected void scrollToHighlight(d h) {

        if (h != null) {
            Entry entry = ((c) ((BarLineChartBase) mChart).getData()).a(h);
            float x = ((AppBaseChart) mChart).getEntryPosition(entry);
            // Charts without a position override return 0, so there is nothing to centre.
            if (x == 0) {
                return;
            }
            // offset that moves the highlighted value to the middle of the view
            float xInView = ((BarLineChartBase) mChart).getViewPortHandler().n() / 2 - x;

            // The translation is applied to the matrix returned by a().
            final Matrix save = a();
            save.postTranslate(xInView, 0);
            Log.e("chartdebug", "onTouch: postTranslate");
        }
    }
}
