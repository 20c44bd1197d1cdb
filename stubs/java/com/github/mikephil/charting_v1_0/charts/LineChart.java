// Stand-in for MPAndroidChart 2's LineChart (com.github.mikephil.charting_v1_0.charts): draws each line set as a
// line through its entries, with circles and an optional fill.
package com.github.mikephil.charting_v1_0.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.DataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineStyle;
import com.github.mikephil.charting_v1_0.data.LineData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Pixel x of the highlighted index. */
    public float getHighlightXPosition(com.github.mikephil.charting_v1_0.highlight.Highlight highlight, Entry entry) {
        return xPixel(highlight.getXIndex());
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
        RectF content = viewPort.getContentRect();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            DataSet<?> set = set(s);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            LineStyle style = LineStyle.of(set);
            // Entries are sorted by x index here before drawing, while MPAndroidChart draws them
            // in list order.
            List<Entry> entries = new ArrayList<Entry>(set.getEntries());
            Collections.sort(entries, new Comparator<Entry>() {
                @Override
                public int compare(Entry a, Entry b) {
                    return a.getXIndex() - b.getXIndex();
                }
            });
            // No value texts are drawn at the points in this stub, although MPAndroidChart draws
            // each entry's value by default; a highlight also gets only the base class's vertical
            // line.
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = xPixel(e.getXIndex());
                float y = yPixel(e.getVal(), set.getAxisDependency());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (style.drawFilled && entries.size() > 1) {
                Path fill = new Path(path);
                fill.lineTo(xPixel(entries.get(entries.size() - 1).getXIndex()), content.bottom);
                fill.lineTo(xPixel(entries.get(0).getXIndex()), content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((style.fillAlpha << 24) | (style.fillColor & 0xFFFFFF));
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(Math.max(0.5f, style.lineWidth)));
            paint.setColor(style.lineColor);
            canvas.drawPath(path, paint);
            if (style.drawCircles && style.circleRadius > 0) {
                paint.setStyle(Paint.Style.FILL);
                for (Entry e : entries) {
                    float x = xPixel(e.getXIndex());
                    float y = yPixel(e.getVal(), set.getAxisDependency());
                    paint.setColor(style.circleColor);
                    canvas.drawCircle(x, y, dp(style.circleRadius), paint);
                    if (style.drawCircleHole) {
                        paint.setColor(style.holeColor);
                        canvas.drawCircle(x, y, dp(style.circleRadius) / 2, paint);
                    }
                }
            }
        }
    }
}
