// Stand-in for MPAndroidChart 3's BarChartRenderer (com.github.mikephil.charting.renderer): draws the bars of
// each set and the highlighted bar.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChartRenderer extends DataRenderer {

    /** The chart. */
    protected com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider mChart;
    /** Buffers per set. */
    protected com.github.mikephil.charting.buffer.BarBuffer[] mBarBuffers;
    /** Border paint. */
    protected Paint mBarBorderPaint;
    /** Bar rectangle of the highlight. */
    protected RectF mBarRect = new RectF();
    /** Corner radius of the highlight (px). */
    protected float mHighlightCornerRadius;

    public BarChartRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator,
             com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void initBuffers() {
        List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> sets = mChart.getBarData().getDataSets();
        mBarBuffers = new com.github.mikephil.charting.buffer.BarBuffer[sets.size()];
        for (int k = 0; k < mBarBuffers.length; k++) {
            mBarBuffers[k] = new com.github.mikephil.charting.buffer.BarBuffer(sets.get(k).getEntryCount() * 4);
        }
    }

    @Override
    public void drawData(Canvas canvas) {
        if (mChart.getBarData() == null) {
            return;
        }
        if (mBarBuffers == null || mBarBuffers.length != mChart.getBarData().getDataSets().size()) {
            initBuffers();
        }
        List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> sets = mChart.getBarData().getDataSets();
        for (int k = 0; k < sets.size(); k++) {
            if (sets.get(k).isVisible()) {
                drawDataSet(canvas, sets.get(k), k);
            }
        }
    }

    /** Draws one bar set. */
    protected void drawDataSet(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet, int index) {
        com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        com.github.mikephil.charting.buffer.BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        for (int k = 0; k < buffer.size(); k += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[k + 2])) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[k])) {
                break;
            }
            // Only the plain bar fill is drawn here, while the library also draws bar shadows and
            // borders when the chart or the set enables them.
            mRenderPaint.setColor(dataSet.getColor(k / 4));
            drawRoundedRect(canvas, mRenderPaint, buffer.buffer[k], buffer.buffer[k + 1], buffer.buffer[k + 2], buffer.buffer[k + 3], 0f);
        }
    }

    /** Draws a bar with rounded corners. */
    public void drawRoundedRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float radius) {
        canvas.drawRoundRect(new RectF(left, Math.min(top, bottom), right, Math.max(top, bottom)), radius, radius, paint);
    }

    /** Draws the highlight rectangle. */
    protected void drawHighlightRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float radius) {
        drawRoundedRect(canvas, paint, left, top, right, bottom, radius);
    }

    /** Puts the bar at x from y1 to y2 (values) into the highlight rectangle (px). */
    protected void prepareBarHighlight(float x, float y1, float y2, float halfWidth, com.github.mikephil.charting.utils.Transformer trans) {
        float[] pts = {x - halfWidth, y1, x + halfWidth, y2};
        // The rectangle is mapped without the animator's y phase, while the library applies that
        // phase so the highlight grows with the bars.
        trans.pointValuesToPixel(pts);
        mBarRect.set(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
    }

    /** Records where the highlight is drawn. */
    protected void setHighlightDrawPos(Highlight high, RectF bar) {
        high.setDraw(bar.centerX(), bar.top);
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] indices) {
        if (indices == null || mChart.getBarData() == null) {
            return;
        }
        for (Highlight high : indices) {
            com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = mChart.getBarData().getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry entry = set.getEntryForXValue(high.getX());
            if (!isInBoundsX(entry, set)) {
                continue;
            }
            mHighlightPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            // Every highlight spans the whole bar from its y down to zero, and the stack index and
            // isHighlightFullBarEnabled are ignored. The library instead highlights only the
            // touched part of a stacked bar unless full-bar highlighting is on.
            prepareBarHighlight(entry.getX(), entry.getY(), 0f, mChart.getBarData().getBarWidth() / 2f, mChart.getTransformer(set.getAxisDependency()));
            setHighlightDrawPos(high, mBarRect);
            drawHighlightRect(canvas, mHighlightPaint, mBarRect.left, mBarRect.top, mBarRect.right, mBarRect.bottom, mHighlightCornerRadius);
        }
    }

    /**
     * Empty, so no value labels are drawn; the library draws them when values are enabled.
     */
    @Override
    public void drawValues(Canvas canvas) {
    }

    @Override
    public void drawExtras(Canvas canvas) {
    }
}
