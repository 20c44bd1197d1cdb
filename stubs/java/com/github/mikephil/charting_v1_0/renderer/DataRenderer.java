// Stand-in for MPAndroidChart 2's DataRenderer (com.github.mikephil.charting_v1_0.renderer): the base of the tree's
// LineChartRenderer: paints, animator, view port, visible x range, values and highlight lines.
package com.github.mikephil.charting_v1_0.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting_v1_0.animation.ChartAnimator;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.formatter.ValueFormatter;
import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.utils.ViewPortHandler;

public abstract class DataRenderer {

    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint;
    protected Paint mValuePaint;
    protected Paint mHighlightPaint;
    /** First and last visible x index. */
    protected int minX = 0, maxX = 0;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.mAnimator = animator;
        this.mViewPortHandler = viewPortHandler;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Unlike the library, which also sets a 9 dp text size on the value paint here, this stub
        // leaves the paint's default size until applyValueTextStyle sets one.
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(2f);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
    }

    public abstract void initBuffers();

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    public abstract void drawExtras(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    public abstract void drawHighlightedAt(Canvas c, Highlight[] indices, int index);

    protected void applyValueTextStyle(ILineDataSet set) {
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize());
    }

    public void drawValue(Canvas c, ValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y) {
        // A null formatter gives String.valueOf(value) in this stub, while the library calls the
        // formatter with no null check, so a null formatter would throw there.
        String text = formatter == null ? String.valueOf(value)
                : formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        c.drawText(text, x, y, mValuePaint);
    }

    /** Vertical highlight line through the point (pts: x, y). */
    protected void drawHighlightLines(Canvas c, float[] pts, ILineDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        c.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mHighlightPaint);
    }

    /** Highlight line for the given index: the same line. */
    protected void drawHighlightLinesAt(Canvas c, float[] pts, ILineDataSet set, int index) {
        drawHighlightLines(c, pts, set);
    }
}
