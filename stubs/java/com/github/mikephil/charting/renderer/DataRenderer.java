// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.renderer): the base of the data renderers: animator,
// paints and the draw steps the chart calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;

public abstract class DataRenderer extends Renderer {

    /** The animator. */
    protected com.github.mikephil.charting.animation.ChartAnimator mAnimator;
    /** Render paint. */
    protected Paint mRenderPaint;
    /** Highlight paint. */
    protected Paint mHighlightPaint;
    /** Value paint. */
    protected Paint mValuePaint;
    /** Entry range to draw. */
    protected XBounds mXBounds = new XBounds();

    public DataRenderer(com.github.mikephil.charting.animation.ChartAnimator animator, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.mAnimator = animator;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(2f);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Prepares buffers. */
    public abstract void initBuffers();

    /** Draws the data. */
    public abstract void drawData(Canvas c);

    /** Draws the values. */
    public abstract void drawValues(Canvas c);

    /** Draws extras (circles). */
    public abstract void drawExtras(Canvas c);

    /** Draws the highlights. */
    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /** The entry can be drawn (it is inside the visible x range). */
    protected boolean isInBoundsX(Entry e, com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet dataSet) {
        // This checks only null and invalid. The library instead rejects entries beyond the phase
        // X share of the set.
        return e != null && !e.isInvalid();
    }
}
