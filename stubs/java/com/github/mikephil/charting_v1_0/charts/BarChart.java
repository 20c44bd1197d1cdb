// Stand-in for MPAndroidChart 2's BarChart (com.github.mikephil.charting_v1_0.charts): draws each bar set as bars in
// the x slots, in the set's colours or an entry's own coloured sections.
package com.github.mikephil.charting_v1_0.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.BarData;
import com.github.mikephil.charting_v1_0.data.BarDataSet;
import com.github.mikephil.charting_v1_0.data.DataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private DataSet<?> set(int index) {
        return (DataSet<?>) mData.getDataSetByIndex(index);
    }

    @Override
    protected YAxis.AxisDependency dependencyOf(int dataSetIndex) {
        return set(dataSetIndex).getAxisDependency();
    }

    @Override
    protected int highlightColorOf(int dataSetIndex) {
        return set(dataSetIndex).getHighlightColor();
    }

    @Override
    protected void drawData(Canvas canvas) {
        int count = mData.getDataSetCount();
        float slot = slot();
        for (int s = 0; s < count; s++) {
            DataSet<?> set = set(s);
            if (!set.isVisible()) {
                continue;
            }
            float space = set instanceof BarDataSet ? ((BarDataSet) set).barSpacePercent() / 100f : 0.15f;
            float barWidth = slot * (1 - space) / count;
            YAxis axis = getAxis(set.getAxisDependency());
            float base = yPixel(Math.max(axis.axisMinimum, Math.min(0f, axis.axisMaximum)), set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Object entry = set.getEntryForIndex(i);
                if (!(entry instanceof BarEntry)) {
                    continue;
                }
                BarEntry e = (BarEntry) entry;
                float left = xPixel(e.getXIndex()) - slot * (1 - space) / 2 + s * barWidth;
                float top = yPixel(e.getVal(), set.getAxisDependency());
                RectF bar = new RectF(left, Math.min(top, base), left + barWidth, Math.max(top, base));
                drawBar(canvas, bar, e, set.getColor(i));
                android.graphics.Bitmap icon = set instanceof BarDataSet ? ((BarDataSet) set).topIcon() : null;
                if (icon != null && e.getVal() > 0) {
                    canvas.drawBitmap(icon, bar.centerX() - icon.getWidth() / 2f, bar.top - icon.getHeight(), null);
                }
            }
        }
    }

    private void drawBar(Canvas canvas, RectF bar, BarEntry e, int color) {
        paint.setStyle(Paint.Style.FILL);
        int[] colors = e.getColors();
        float[] points = e.getPoints();
        if (colors == null || colors.length == 0) {
            paint.setColor(color);
            canvas.drawRect(bar, paint);
            return;
        }
        for (int c = 0; c < colors.length; c++) {
            float from = points != null && c < points.length ? points[c] : (float) c / colors.length;
            float to = points != null && c + 1 < points.length ? points[c + 1] : (c + 1f) / colors.length;
            paint.setColor(colors[c]);
            canvas.drawRect(bar.left, bar.bottom - bar.height() * to, bar.right, bar.bottom - bar.height() * from, paint);
        }
    }

    /** The bar's rectangle for the entry (px). */
    public RectF getBarBounds(BarEntry e) {
        float slot = slot();
        // The width is fixed at 0.85 of a slot and y uses the left axis, unlike MPAndroidChart,
        // which takes the set holding the entry (null if none), its bar space and its axis.
        float left = xPixel(e.getXIndex()) - slot * 0.425f;
        return new RectF(left, yPixel(e.getVal(), YAxis.AxisDependency.LEFT), left + slot * 0.85f,
                yPixel(0, YAxis.AxisDependency.LEFT));
    }
}
