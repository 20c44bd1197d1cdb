// Stand-in for MPAndroidChart 3's XAxisRenderer (com.github.mikephil.charting.renderer): x labels under the content.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;

public class XAxisRenderer extends Renderer {

    /** The transformer. */
    protected com.github.mikephil.charting.utils.Transformer mTrans;
    /** Label paint. */
    protected Paint mAxisLabelPaint;
    /** The axis. */
    protected XAxis mXAxis;

    public XAxisRenderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, XAxis xAxis, com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler);
        this.mXAxis = xAxis;
        this.mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws the labels. */
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        // Labels always go below the content whatever the axis label position, and drawLabel
        // ignores the anchor, unlike MPAndroidChart, which honours both.
        drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset() + mAxisLabelPaint.getTextSize(), new com.github.mikephil.charting.utils.MPPointF(0.5f, 0f));
    }

    /** Draws a label at each whole x value of the range. */
    protected void drawLabels(Canvas c, float pos, com.github.mikephil.charting.utils.MPPointF anchor) {
        int from = (int) Math.ceil(mXAxis.minimum);
        int to = (int) Math.floor(mXAxis.maximum);
        // Labels fall on whole values every (to - from) / 6 steps, at least 1 (0 to 20 gives step
        // 3), not on the entries the axis computed.
        int step = Math.max(1, (to - from) / 6);
        float[] pt = new float[2];
        for (int x = from; x <= to; x += step) {
            pt[0] = x;
            mTrans.pointValuesToPixel(pt);
            if (mViewPortHandler.isInBoundsX(pt[0])) {
                drawLabel(c, String.valueOf(x), pt[0], pos, anchor, mXAxis.getLabelRotationAngle());
            }
        }
    }

    /** Draws one label. */
    protected void drawLabel(Canvas c, String text, float x, float y, com.github.mikephil.charting.utils.MPPointF anchor, float angleDegrees) {
        int save = c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(text, x, y, mAxisLabelPaint);
        c.restoreToCount(save);
    }
}
