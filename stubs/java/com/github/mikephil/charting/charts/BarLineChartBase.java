// Stand-in for MPAndroidChart 3's BarLineChartBase (com.github.mikephil.charting.charts): axes, transformers and axis
// renderers of a chart with x and y; draws labels, limit lines, data, highlights and the marker in the content area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;

/**
 * Builds left and right y axes with their transformers and renderers, and on every draw recomputes
 * offsets and axis ranges before drawing labels, limit lines, data, highlights and the marker.
 * Unlike the library, it draws no grid background, grid lines, axis lines, value labels or legend,
 * and it works out ranges at draw time instead of when the data changes.
 */
public abstract class BarLineChartBase<T extends com.github.mikephil.charting.data.ChartData<? extends com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> implements com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider {

    /** Left axis. */
    protected YAxis mAxisLeft;
    /** Right axis. */
    protected YAxis mAxisRight;
    /** Left axis renderer. */
    protected YAxisRenderer mAxisRendererLeft;
    /** Right axis renderer. */
    protected YAxisRenderer mAxisRendererRight;
    /** Left transformer. */
    protected com.github.mikephil.charting.utils.Transformer mLeftAxisTransformer;
    /** Right transformer. */
    protected com.github.mikephil.charting.utils.Transformer rightTransformer;
    /** X axis renderer. */
    protected XAxisRenderer mXAxisRenderer;

    protected boolean dragEnabled = true, scaleXEnabled = true, scaleYEnabled = true, doubleTapToZoom = true;
    protected boolean drawGridBackground = true, highlightPerDrag = true;
    protected float minOffset = 15f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new com.github.mikephil.charting.utils.Transformer(mViewPortHandler);
        rightTransformer = new com.github.mikephil.charting.utils.Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, rightTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        highlighter = new com.github.mikephil.charting.highlight.ChartHighlighter<>(this);
        mChartTouchListener = new com.github.mikephil.charting.listener.BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
        dragEnabled = true;
        scaleXEnabled = true;
        scaleYEnabled = true;
        minOffset = 15f;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public com.github.mikephil.charting.utils.Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightTransformer : mLeftAxisTransformer;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        // Always false, whereas the library returns the axis's own isInverted(), so a YAxis set to
        // inverted is reported here as not inverted.
        return false;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    /** The highlight for a touch point (through the highlighter). */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || highlighter == null) {
            return null;
        }
        return highlighter.getHighlight(x, y);
    }

    /** The value nearest to the touch point's x, in the first set that has one. */
    public Highlight nearestHighlight(float x, float y) {
        if (mData == null) {
            return null;
        }
        float[] pt = {x, y};
        mLeftAxisTransformer.pixelsToValue(pt);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<? extends Entry> set = mData.getDataSets().get(i);
            int index = set.getEntryIndex(pt[0], DataSet.Rounding.CLOSEST);
            Entry e = index < 0 ? null : set.getEntryForIndex(index);
            if (e != null && Math.abs(e.getX() - pt[0]) < bestDistance) {
                bestDistance = Math.abs(e.getX() - pt[0]);
                best = new Highlight(e.getX(), i);
            }
        }
        return best;
    }

    protected void prepare() {
        float dp = com.github.mikephil.charting.utils.Utils.convertDpToPixel(1f);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float left = (minOffset + extraLeft) * dp;
        float right = (minOffset + extraRight) * dp;
        float top = (minOffset + extraTop) * dp;
        float bottom = (minOffset + extraBottom) * dp;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            bottom += mXAxis.getTextSize() + mXAxis.getYOffset();
        }
        infoPaint.setTextSize(mAxisLeft.getTextSize());
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            // Room for outside labels is the width of "0000" at the axis text size plus the x
            // offset, where the library measures the longest formatted label.
            left += infoPaint.measureText("0000") + mAxisLeft.getXOffset();
        }
        infoPaint.setTextSize(mAxisRight.getTextSize());
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right += infoPaint.measureText("0000") + mAxisRight.getXOffset();
        }
        mViewPortHandler.setContent(left, top, getWidth() - right, getHeight() - bottom);
        float yMinLeft = Float.MAX_VALUE, yMaxLeft = -Float.MAX_VALUE, yMinRight = Float.MAX_VALUE, yMaxRight = -Float.MAX_VALUE;
        for (com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            if (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                yMinRight = Math.min(yMinRight, set.getYMin());
                yMaxRight = Math.max(yMaxRight, set.getYMax());
            } else {
                yMinLeft = Math.min(yMinLeft, set.getYMin());
                yMaxLeft = Math.max(yMaxLeft, set.getYMax());
            }
        }
        if (yMinLeft > yMaxLeft) {
            yMinLeft = 0;
            yMaxLeft = 1;
        }
        if (yMinRight > yMaxRight) {
            yMinRight = yMinLeft;
            yMaxRight = yMaxLeft;
        }
        mXAxis.calculate(mData.xMin(), mData.xMax());
        mXAxis.mEntryCount = Math.round(mXAxis.maximum - mXAxis.minimum) + 1;
        mAxisLeft.calculate(yMinLeft, yMaxLeft);
        mAxisRight.calculate(yMinRight, yMaxRight);
        mLeftAxisTransformer.prepare(mXAxis.minimum, mXAxis.maximum - mXAxis.minimum, mAxisLeft.minimum, mAxisLeft.maximum - mAxisLeft.minimum);
        mLeftAxisTransformer.applyTouch(mViewPortHandler.getMatrixTouch());
        rightTransformer.prepare(mXAxis.minimum, mXAxis.maximum - mXAxis.minimum, mAxisRight.minimum, mAxisRight.maximum - mAxisRight.minimum);
        rightTransformer.applyTouch(mViewPortHandler.getMatrixTouch());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            super.onDraw(canvas);
            return;
        }
        prepare();
        if (mXAxisRenderer != null) {
            mXAxisRenderer.renderAxisLabels(canvas);
        }
        if (mAxisRendererLeft != null) {
            mAxisRendererLeft.renderLimitLines(canvas);
        }
        if (mAxisRendererRight != null) {
            mAxisRendererRight.renderLimitLines(canvas);
        }
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            mRenderer.drawExtras(canvas);
            if (valuesToHighlight()) {
                mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            }
        }
        canvas.restoreToCount(save);
        if (mAxisRendererLeft != null) {
            mAxisRendererLeft.renderAxisLabels(canvas);
        }
        if (mAxisRendererRight != null) {
            mAxisRendererRight.renderAxisLabels(canvas);
        }
        drawDescription(canvas);
        drawMarkers(canvas);
    }
}
