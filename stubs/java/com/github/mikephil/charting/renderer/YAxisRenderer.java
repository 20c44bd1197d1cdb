// Stand-in for MPAndroidChart 3's YAxisRenderer (com.github.mikephil.charting.renderer): y labels and limit lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class YAxisRenderer extends Renderer {

    /** The transformer. */
    protected com.github.mikephil.charting.utils.Transformer mTrans;
    /** Label paint. */
    protected Paint mAxisLabelPaint;
    /** Limit line paint. */
    protected Paint mLimitLinePaint;
    /** Bitmap paint. */
    protected Paint mBitmapPaint;
    /** The axis. */
    protected YAxis mYAxis;
    /** Limit line path. */
    protected Path mRenderLimitLines = new Path();
    /** Limit line point buffer. */
    protected float[] mRenderLimitLinesBuffer = new float[2];

    public YAxisRenderer(com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler, YAxis yAxis, com.github.mikephil.charting.utils.Transformer trans) {
        super(viewPortHandler);
        this.mYAxis = yAxis;
        this.mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** The label values (y in the odd places), in pixels. */
    protected float[] getTransformedPositions() {
        // There are always five labels evenly spaced from minimum to maximum (0 to 100 gives 0,
        // 25, 50, 75, 100), unlike MPAndroidChart, which uses the entries the axis computed.
        int count = 5;
        float[] positions = new float[count * 2];
        for (int i = 0; i < count; i++) {
            positions[i * 2 + 1] = mYAxis.minimum + (mYAxis.maximum - mYAxis.minimum) * i / (count - 1);
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    /** Draws the labels. */
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTypeface(mYAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        mAxisLabelPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? (outside ? mViewPortHandler.contentLeft() - mYAxis.getXOffset() : mViewPortHandler.contentLeft() + mYAxis.getXOffset()) : (outside ? mViewPortHandler.contentRight() + mYAxis.getXOffset() : mViewPortHandler.contentRight() - mYAxis.getXOffset());
        drawYLabels(c, x, getTransformedPositions(), com.github.mikephil.charting.utils.Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset());
    }

    /** Draws the label texts at the x position. */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i + 1 < positions.length; i += 2) {
            float value = mYAxis.minimum + (mYAxis.maximum - mYAxis.minimum) * (i / 2) / Math.max(1, positions.length / 2 - 1);
            // The text is the rounded value, not the output of the axis value formatter.
            c.drawText(String.valueOf(Math.round(value)), fixedPosition, positions[i + 1] + offset, mAxisLabelPaint);
        }
    }

    /** Draws the limit lines. */
    public void renderLimitLines(Canvas c) {
        List<LimitLine> lines = mYAxis.getLimitLines();
        // Only the lines are drawn, with no limit line labels and no clipping to the content,
        // unlike MPAndroidChart.
        for (LimitLine l : lines) {
            if (!l.isEnabled()) {
                continue;
            }
            mRenderLimitLinesBuffer[0] = 0;
            mRenderLimitLinesBuffer[1] = l.getLimit();
            mTrans.pointValuesToPixel(mRenderLimitLinesBuffer);
            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            mRenderLimitLines.reset();
            mRenderLimitLines.moveTo(mViewPortHandler.contentLeft(), mRenderLimitLinesBuffer[1]);
            mRenderLimitLines.lineTo(mViewPortHandler.contentRight(), mRenderLimitLinesBuffer[1]);
            c.drawPath(mRenderLimitLines, mLimitLinePaint);
        }
    }
}
