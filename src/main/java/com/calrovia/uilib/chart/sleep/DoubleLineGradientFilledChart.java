/*
 * Chart view that draws its entries through DoubleLineRenderer and finds touched segments with
 * DoubleLineHighlighter. The renderer writes the segment rectangles into rectFList while drawing
 * and the highlighter reads them back, so a touch resolves only after a draw. notifyDataSetChanged
 * empties the renderer cache so that new data is laid out again.
 */
package com.calrovia.uilib.chart.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.BarLineChartBase;

import java.util.List;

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

    /**
     * Segment rectangles from the last renderer rebuild; the field stays null until the first
     * non-empty set is drawn.
     */
    private List<RectF> rectFList;

    /**
     * The base chart constructors call init, so the double-line renderer and highlighter are in
     * place before any data is set.
     */
    @Override
    protected void init() {
        super.init();
        mRenderer = new DoubleLineRenderer(this, mAnimator, mViewPortHandler);
        setHighlighter(new DoubleLineHighlighter(this));
        configureChart();
    }


    /**
     * Shows only the band: axes, legend and grid are hidden, drag and scale are off so a touch
     * only highlights, and the left axis is fixed to 0..7.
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

        getLegend().setEnabled(false);

        getAxisRight().setEnabled(false);
        getAxisLeft().setAxisMaximum(7f);
        getAxisLeft().setAxisMinimum(0f);
        getAxisLeft().setEnabled(false);
        getXAxis().setEnabled(false);

        setTouchEnabled(true);

        setExtraTopOffset(30);
    }

    /**
     * The marker gets a null entry, so it must read what it shows from the highlight; it is drawn
     * at the touch point that the highlighter stored.
     */
    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mMarker != null && isDrawMarkersEnabled() && valuesToHighlight()) {
            for (int i = 0; i < mIndicesToHighlight.length; i++) {
                Highlight high = mIndicesToHighlight[i];
                mData.getDataSetByIndex(high.getDataSetIndex());

                mMarker.refreshContent(null, high);

                mMarker.draw(canvas, high.getDrawX(), high.getDrawY());
            }
        }
    }

    /**
     * Clearing the cache makes the next draw recompute the rectangles from the new data.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        ((DoubleLineRenderer) mRenderer).clearCache();
        invalidate();
    }

    @Override
    public DoubleLineData getDoubleLineData() {
        return mData;
    }

    @Override
    public List<RectF> getRectFList() {
        return rectFList;
    }

    @Override
    public void setRectFList(List<RectF> rectFList) {
        this.rectFList = rectFList;
    }
}
