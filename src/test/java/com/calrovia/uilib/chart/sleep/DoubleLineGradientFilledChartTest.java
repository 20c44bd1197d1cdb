/*
 * Renders a DoubleLineGradientFilledChart offscreen at 400 by 200 with three sleep-stage entries
 * and checks the band rectangles in getRectFList. It then maps touch points back to entries
 * through getHighlightByTouchPoint. Stages supplies fixed style values through the
 * DoubleLineDataSet interface. The order is setData, measure, layout, draw, and the bands are read
 * only after draw.
 */
package com.calrovia.uilib.chart.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.DataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleLineGradientFilledChartTest {

    /** Sleep stages: y is the stage level, len the number of slots it lasts. */
    static class Stages extends DataSet<DoubleLineEntry> implements DoubleLineDataSet {
        Stages(List<DoubleLineEntry> entries) {
            // The data set gets an empty label.
            super(entries, "");
        }

        public float getStrokeWidth() {
            return 2f;
        }

        public float getCurveSpacing() {
            return 4f;
        }

        public float getMaxCornerRadius() {
            return 6f;
        }

        public boolean isVerticalHighlightIndicatorEnabled() {
            return true;
        }

        public boolean isHorizontalHighlightIndicatorEnabled() {
            return false;
        }

        public float getHighlightLineWidth() {
            return 1f;
        }

        public DashPathEffect getDashPathEffectHighlight() {
            return null;
        }
    }

    @Test
    public void stagesAreDrawnAsBandsByLengthAndLevelAndATapPicksTheBandUnderIt() {
        DoubleLineGradientFilledChart chart = new DoubleLineGradientFilledChart(RuntimeEnvironment.getApplication());
        DoubleLineData data = new DoubleLineData();
        // The entries are (x 0, level 1, len 2), (x 1, level 3, len 1) and (x 2, level 2, len 1),
        // four slots in all, so the bands should take 2/4, 1/4 and 1/4 of the width.
        data.addDataSet(new Stages(Arrays.asList(new DoubleLineEntry(0, 1, 2), new DoubleLineEntry(1, 3, 1),
                new DoubleLineEntry(2, 2, 1))));
        chart.setData(data);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Layout gives the chart its 400 by 200 bounds before it draws onto a bitmap of the same
        // size.
        chart.layout(0, 0, 400, 200);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));

        List<RectF> bands = chart.getRectFList();
        assertEquals(3, bands.size());
        // widths follow the lengths (2:1:1), the bands touch, and a higher level sits higher
        assertEquals(2 * bands.get(1).width(), bands.get(0).width(), 0.01f);
        assertEquals(bands.get(0).right, bands.get(1).left, 0.01f);
        // Smaller top is higher on screen: level 3 (band 1) is above level 2 (band 2), which is
        // above level 1 (band 0).
        assertTrue(bands.get(1).top < bands.get(2).top && bands.get(2).top < bands.get(0).top);

        // A tap at the horizontal centre of the third band, at mid-height, picks the entry at x 2.
        Highlight tapped = chart.getHighlightByTouchPoint(bands.get(2).centerX(), 100f);
        assertEquals(2f, tapped.getX(), 0f);
        // One pixel right of the last band lies outside every band, so no highlight is returned.
        assertNull(chart.getHighlightByTouchPoint(bands.get(2).right + 1f, 100f));
    }
}
