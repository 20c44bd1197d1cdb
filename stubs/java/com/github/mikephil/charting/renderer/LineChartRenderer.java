// Stand-in for MPAndroidChart 3's LineChartRenderer (com.github.mikephil.charting.renderer): draws each visible
// line set (linear or cubic, invalid entries left out) onto a bitmap, its fill, circles and highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChartRenderer extends LineScatterCandleRadarRenderer {

    /** The chart. */
    protected com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider mChart;
    /** Circle paint. */
    protected Paint mCirclePaintInner;
    /** Canvas of the line bitmap. */
    protected Canvas mBitmapCanvas;
    /** Line path. */
    protected Path cubicPath = new Path();
    /** Fill path. */
    protected Path cubicFillPath = new Path();
    protected Bitmap lineBitmap;
    protected boolean drawEnabled = true;
    protected boolean highlightCircles;

    public LineChartRenderer(com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator,
             com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    /** Highlight lines and markers drawn. */
    public void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
    }

    /** Circles drawn at highlighted points. */
    public void setDrawHighlightCircles(boolean enabled) {
        highlightCircles = enabled;
    }

    @Override
    public void initBuffers() {
    }

    /** Releases the line bitmap. */
    public void releaseBitmap() {
        if (lineBitmap != null) {
            lineBitmap.recycle();
            lineBitmap = null;
        }
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (width <= 0 || height <= 0 || mChart.getLineData() == null) {
            return;
        }
        if (lineBitmap == null || lineBitmap.getWidth() != width || lineBitmap.getHeight() != height) {
            lineBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(lineBitmap);
        }
        lineBitmap.eraseColor(Color.TRANSPARENT);
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
        c.drawBitmap(lineBitmap, 0, 0, null);
    }

    /** Draws one set. */
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        mRenderPaint.setStrokeWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(dataSet.getLineWidth()));
        mRenderPaint.setPathEffect(dataSet instanceof LineDataSet ? ((LineDataSet) dataSet).getLineDash() : null);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(dataSet.getColor());
        // Only the cubic mode gets curves here, so every other mode, stepped and horizontal bezier
        // included, is drawn as straight segments. The library draws those modes as steps or
        // horizontal curves.
        if (dataSet instanceof LineDataSet && ((LineDataSet) dataSet).getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
            drawCubicBezier(dataSet);
        } else {
            drawLinear(c, dataSet);
        }
        mRenderPaint.setPathEffect(null);
    }

    /** Cubic line through the entries. */
    protected void drawCubicBezier(ILineDataSet dataSet) {
        com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float intensity = dataSet.getCubicIntensity();
        float phaseY = mAnimator.getPhaseY();
        cubicPath.reset();
        Entry prev = null;
        for (int k = mXBounds.min; k <= mXBounds.max; k++) {
            Entry cur = dataSet.getEntryForIndex(k);
            if (cur == null || cur.isInvalid()) {
                prev = null;
                continue;
            }
            if (prev == null) {
                cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);
            } else {
                // Both control points sit at the y of their own end, shifted in x by intensity
                // times the gap. For example, intensity 0.2 between x 0 and x 10 puts the controls
                // at x 2 and x 8. The library instead slopes the controls using the neighbouring
                // entries, so its curves differ.
                float dx = (cur.getX() - prev.getX()) * intensity;
                cubicPath.cubicTo(prev.getX() + dx, prev.getY() * phaseY, cur.getX() - dx, cur.getY() * phaseY,
                        cur.getX(), cur.getY() * phaseY);
            }
            prev = cur;
        }
        if (dataSet.isDrawFilledEnabled()) {
            // The fill is built from straight segments through the valid entries, not from the
            // curve, so under a cubic line it does not follow the curve as the library's fill
            // does. It also bridges gaps that the line leaves open.
            fillThroughValid(dataSet, trans);
        }
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
    }

    /** Straight line through the entries. */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float phaseY = mAnimator.getPhaseY();
        cubicPath.reset();
        boolean started = false;
        for (int k = mXBounds.min; k <= mXBounds.max; k++) {
            Entry cur = dataSet.getEntryForIndex(k);
            if (cur == null || cur.isInvalid()) {
                started = false;
                continue;
            }
            if (!started) {
                cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);
                started = true;
            } else {
                cubicPath.lineTo(cur.getX(), cur.getY() * phaseY);
            }
        }
        if (dataSet.isDrawFilledEnabled()) {
            fillThroughValid(dataSet, trans);
        }
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
    }

    /** Fills below a path joining the valid entries (gaps bridged). */
    private void fillThroughValid(ILineDataSet dataSet, com.github.mikephil.charting.utils.Transformer trans) {
        cubicFillPath.reset();
        boolean started = false;
        for (int k = mXBounds.min; k <= mXBounds.max; k++) {
            Entry cur = dataSet.getEntryForIndex(k);
            if (cur == null || cur.isInvalid()) {
                continue;
            }
            if (!started) {
                cubicFillPath.moveTo(cur.getX(), cur.getY() * mAnimator.getPhaseY());
                started = true;
            } else {
                cubicFillPath.lineTo(cur.getX(), cur.getY() * mAnimator.getPhaseY());
            }
        }
        if (started) {
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }
    }

    /** Closes the line down to the fill line and fills it. */
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, com.github.mikephil.charting.utils.Transformer trans, XBounds bounds) {
        Entry first = null, last = null;
        for (int k = bounds.min; k <= bounds.max; k++) {
            Entry e = dataSet.getEntryForIndex(k);
            if (e != null && !e.isInvalid()) {
                if (first == null) {
                    first = e;
                }
                last = e;
            }
        }
        if (first == null) {
            return;
        }
        float fillMin = 0f;
        if (dataSet instanceof LineDataSet && ((LineDataSet) dataSet).getFillFormatter() != null) {
            fillMin = ((LineDataSet) dataSet).getFillFormatter().getFillLinePosition(dataSet, mChart);
        }
        spline.lineTo(last.getX(), fillMin);
        spline.lineTo(first.getX(), fillMin);
        spline.close();
        trans.pathValueToPixel(spline);
        Drawable drawable = dataSet instanceof LineDataSet ? ((LineDataSet) dataSet).getFillDrawable() : null;
        if (drawable != null) {
            drawFilledPath(c, spline, drawable);
        } else if (dataSet instanceof LineDataSet) {
            drawFilledPath(c, spline, ((LineDataSet) dataSet).getFillColor(), ((LineDataSet) dataSet).getFillAlpha());
        }
    }

    /** Fills the path with the drawable. */
    protected void drawFilledPath(Canvas c, Path trail, Drawable fillDrawable) {
        int save = c.save();
        c.clipPath(trail);
        fillDrawable.setBounds(new Rect((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(), (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom()));
        fillDrawable.draw(c);
        c.restoreToCount(save);
    }

    /** Fills the path with the colour at the alpha. */
    protected void drawFilledPath(Canvas c, Path trail, int fillColor, int fillAlpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((fillAlpha << 24) | (fillColor & 0xffffff));
        c.drawPath(trail, paint);
    }

    /**
     * Empty, so no value labels are drawn; the library draws them when values are enabled for a
     * set.
     */
    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    /** Circles at the valid entries of sets that draw them. */
    protected void drawCircles(Canvas c) {
        float[] pt = new float[2];
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float radius = com.github.mikephil.charting.utils.Utils.convertDpToPixel(set.getCircleRadius());
            float hole = com.github.mikephil.charting.utils.Utils.convertDpToPixel(set.getCircleHoleRadius());
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry e = set.getEntryForIndex(k);
                if (e == null || e.isInvalid()) {
                    continue;
                }
                pt[0] = e.getX();
                pt[1] = e.getY() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(pt);
                if (!mViewPortHandler.isInBoundsX(pt[0]) || !mViewPortHandler.isInBoundsY(pt[1])) {
                    continue;
                }
                mCirclePaintInner.setColor(set.getCircleColor(k));
                c.drawCircle(pt[0], pt[1], radius, mCirclePaintInner);
                if (hole > 0 && hole < radius) {
                    mCirclePaintInner.setColor(set.getCircleHoleColor());
                    c.drawCircle(pt[0], pt[1], hole, mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (indices == null || mChart.getLineData() == null) {
            return;
        }
        for (Highlight high : indices) {
            ILineDataSet set = mChart.getLineData().getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX());
            // The extra isHighlighted check and the optional circle below are not in the library,
            // which draws the highlight lines for any entry it finds within bounds.
            if (!isInBoundsX(e, set) || !e.isHighlighted()) {
                continue;
            }
            float[] pt = {e.getX(), e.getY() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
            high.setDraw(pt[0], pt[1]);
            drawHighlightLines(c, pt[0], pt[1], set);
            if (highlightCircles) {
                mCirclePaintInner.setColor(set.getHighLightColor());
                c.drawCircle(pt[0], pt[1], com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f), mCirclePaintInner);
            }
        }
    }
}
