package com.calrovia.uilib.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.BarLineChartBase;

import java.util.List;

/**
 * Chart that draws one set as a stepped band whose segment widths follow each entry's len. The
 * renderer publishes the segment rectangles here, and the highlighter reads them.
 */
public class DoubleLineGradientFilledChart extends BarLineChartBase<DoubleLineData> implements DoubleLineDataProvider {
    public DoubleLineGradientFilledChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DoubleLineGradientFilledChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleLineGradientFilledChart(Context context) {
        super(context);
    }

    private List<RectF> rectFList;

    /**
     * After base setup, the default renderer and highlighter are replaced with the double-line
     * versions, and then the chart configuration is applied.
     */
    @Override
    protected void a() {
        super.a();
        S = new DoubleLineRenderer(this, V, U);
        setHighlighter(new DoubleLineHighlighter(this));
        configureChart();
    }


    /**
     * Touch stays on so taps can be handled, while dragging, scaling and double-tap zoom are all
     * off.
     */
    protected void configureChart() {
        setDrawGridBackground(false);
        setDescription("");
        setNoDataText("");
        setNoDataTextColor(Color.WHITE);

        setTouchEnabled(true);
        setDragEnabled(false);
        setScaleEnabled(false);
        setDoubleTapToZoomEnabled(false);

        getLegend().c(false);

        getAxisRight().c(false);
        getAxisLeft().b(7f);
        getAxisLeft().a(0f);
        getAxisLeft().c(false);
        getXAxis().c(false);

        setTouchEnabled(true);

        setExtraTopOffset(30);
    }

    @Override
    protected void e(Canvas canvas) {
        if (ad != null && z() && u()) {
            for (int i = 0; i < aa.length; i++) {
                d high = aa[i];
                D.a(high.f());

                ad.a(null, high);

                ad.a(canvas, high.i(), high.j());
            }
        }
    }

    @Override
    public void h() {
        super.h();
        ((DoubleLineRenderer) S).clearCache();
        invalidate();
    }

    @Override
    public DoubleLineData getDoubleLineData() {
        return D;
    }

    @Override
    public List<RectF> getRectFList() {
        return rectFList;
    }

    @Override
    public void setRectFList(List<RectF> rectFList) {
        // Written by the renderer each time it recomputes the outline; it stays null until the
        // first draw.
        this.rectFList = rectFList;
    }
}
