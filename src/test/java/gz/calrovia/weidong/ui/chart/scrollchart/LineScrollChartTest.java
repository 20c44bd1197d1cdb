/*
 * Flings a three-point line chart, laid out at 400x200, first one way and then the other, and
 * checks that it ends where it started. Each fling is a down, move and up event, followed by 400
 * frames in which the main looper advances 16 ms and computeScroll steps any running fling. After
 * each direction, the X translation of the viewport's touch matrix is read and compared with 0.
 */
package gz.calrovia.weidong.ui.chart.scrollchart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineScrollChartTest {

    @Test
    public void aFastFlingEitherWayStopsAtTheEndOfTheData() {
        LineScrollChart chart = new LineScrollChart(RuntimeEnvironment.getApplication());
        chart.setData(new LineData(new LineDataSet(Arrays.asList(new Entry(0, 3), new Entry(1, 5), new Entry(2, 4)), "")));
        // The chart is measured and laid out before any touch, so its viewport handler has a
        // 400x200 area for a drag to act on.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 200);
        // Holds the nine values of the 3x3 touch matrix, which getValues fills; MTRANS_X is the
        // horizontal shift in pixels.
        float[] touch = new float[9];
        // The value -300 swipes left and 300 swipes right, on the same chart, so the second fling
        // starts wherever the first one left it.
        for (int dx : new int[]{-300, 300}) {
            long t = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
            // The halfway move at 10 ms and the full distance at 20 ms make a fast swipe: 300 px
            // in 20 ms.
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2f, 100, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
            // 400 frames of 16 ms come to 6.4 s of looper time, enough for any deceleration to
            // finish.
            for (int frame = 0; frame < 400; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                chart.computeScroll();
            }
            // all the data fits the chart, so it stays where it is
            chart.getViewPortHandler().getMatrixTouch().getValues(touch);
            // A shift of up to half a pixel either way is still counted as unmoved.
            assertEquals(0f, touch[Matrix.MTRANS_X], 0.5f);
        }
    }
}
