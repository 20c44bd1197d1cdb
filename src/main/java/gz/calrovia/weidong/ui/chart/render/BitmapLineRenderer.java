/*
 * Replaces the line chart's cubic-curve drawing so that entries marked invalid are skipped, and
 * optionally a dot restarts the curve after such a gap; entries whose y is -1 also fail the
 * x-bounds check. Fills are drawn antialiased with the shared render paint, whose style and colour
 * are restored afterwards. Each highlight gets optional vertical and horizontal lines, and then,
 * if setBitmap supplied one, a bitmap centred on the point.
 */
package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.LineChartRenderer;

public class BitmapLineRenderer extends LineChartRenderer {

    protected Path path = new Path();
    /**
     * drawBitmap skips this step when the bitmap is null or recycled.
     */
    protected Bitmap bitmap = null;
    protected Paint bitmapPaint = new Paint();
    /**
     * When true, the vertical highlight line runs down to the chart height instead of stopping at
     * the highlighted y.
     */
    private boolean clipToBottom = false;
    /**
     * When true, the first valid entry after invalid ones starts a new subpath marked by a dot,
     * instead of being joined to the earlier point by a curve.
     */
    private boolean continuousCircles = false;
    /**
     * if true, the vertical highlight line starts at the highlighted point instead of the top
     **/
    private boolean drawCircles;


    public BitmapLineRenderer(LineDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public BitmapLineRenderer setContinuousCircles(boolean continuousCircles) {
        this.continuousCircles = continuousCircles;
        return this;
    }

    @Override
    protected void drawCubicBezier(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {

        // Phase Y scales every y of the curve, for example y 80 at phase 0.5 is drawn at 40.
        float phaseX = Math.max(0.f, Math.min(1.f, this.mAnimator.getPhaseX()));
        float phaseY = this.mAnimator.getPhaseY();
        com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());


        // Fills min, max and range with the visible entry indices; the loop below covers min+1 to
        // min+range.
        this.mXBounds.set(mChart, dataSet);

        final float intensity = dataSet.getCubicIntensity();

        cubicPath.reset();


        // With a range below 1 the path stays empty and no curve is stroked.
        if (this.mXBounds.range >= 1 ) {

            Entry prevPrev = null;
            Entry prev = dataSet.getEntryForIndex(this.mXBounds.min);
            Entry cur = dataSet.getEntryForIndex(this.mXBounds.min + 1);
            if (prev == null || cur == null)
                return;

            cubicPath.moveTo((prev.getX()), (prev.getY() * phaseY));
            float[] pts = {prev.getX(), prev.getY()};
            trans.pointValuesToPixel(pts);
            mRenderPaint.setColor(dataSet.getColor());
            mRenderPaint.setStyle(Paint.Style.STROKE);
            // Marks the first point with a stroked circle whose radius is half the line width,
            // drawn in pixels straight onto the bitmap canvas.
            mBitmapCanvas.drawCircle(pts[0], pts[1], dataSet.getLineWidth() / 2, mRenderPaint);

            // Set when an invalid entry is skipped, so the next valid one can restart the path in
            // continuous-circle mode.
            boolean invalidPre = false;
            // A cubic segment needs the two entries before the current one and the one after it.

            final int firstIndex = this.mXBounds.min + 1;
            final int lastIndex = this.mXBounds.range + this.mXBounds.min;

            Entry next;
            for (int j = firstIndex; j <= lastIndex; j++) {
                // At j == 1 the index j-2 would be -1, so entry 0 is used instead.
                prevPrev = dataSet.getEntryForIndex(j == 1 ? 0 : j - 2);
                prev = dataSet.getEntryForIndex(j - 1);
                cur = dataSet.getEntryForIndex(j);

                // j+1 is used only while it is below max; otherwise cur doubles as next, for
                // example max 5 and j 4 give next as entry 4.
                next = dataSet.getEntryForIndex(this.mXBounds.max > j + 1 ? j + 1 : j);

                if (cur.isInvalid()){
                    invalidPre = true;
                    continue;
                }
                else if(continuousCircles && invalidPre){
                    cubicPath.moveTo((cur.getX()), (cur.getY() ));
                    pts[0] = (cur.getX());
                    pts[1] = (cur.getY());
                    trans.pointValuesToPixel(pts);
                    mBitmapCanvas.drawCircle(pts[0], pts[1], dataSet.getLineWidth() / 2, mRenderPaint);
                    invalidPre = false;
                    continue;
                }

                // Invalid neighbours are swapped for cur or prev, so their coordinates never enter
                // the control-point math.
                if (prev.isInvalid()) {
                    prev = cur;
                }
                if (prevPrev.isInvalid()) {
                    prevPrev = prev;

                }
                if (next.isInvalid()) {
                    next = cur;
                }

                // Control points follow the neighbours' slope scaled by the cubic intensity, for
                // example intensity 0.2 with prevPrev x 0 and cur x 10 gives prevDx 2.
                final float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                final float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                final float curDx = (next.getX() - prev.getX()) * intensity;
                final float curDy = (next.getY() - prev.getY()) * intensity;

                cubicPath.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                        cur.getX() - curDx,
                        (cur.getY() - curDy) * phaseY, cur.getX(), (cur.getY()) * phaseY);
            }
        }

        // The fill copies the curve while it is still in value coordinates and gets trans
        // alongside it; the curve itself is converted to pixels only afterwards.
        if (dataSet.isDrawFilledEnabled()) {

            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);

            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, this.mXBounds);
        }

        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);

        mRenderPaint.setPathEffect(null);
    }

    @Override
    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {
        mRenderPaint.setAntiAlias(true);

        super.drawDataSet(c, dataSet);
    }

    @Override
    protected void drawFilledPath(Canvas c, Path trail, Drawable fillDrawable) {

        // The draw filter stays on this canvas, adding antialias and bitmap filtering to every
        // later draw on it, not just to this fill.
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.drawFilledPath(c, trail, fillDrawable);
    }

    @Override
    protected void drawFilledPath(Canvas c, Path trail, int fillColor, int fillAlpha) {

        // Puts fillAlpha in the top byte over the RGB of fillColor, for example alpha 0x80 and
        // colour 0xFF336699 give 0x80336699.
        final int drawColor = (fillAlpha << 24) | (fillColor & 0xffffff);
        try {
            mRenderPaint.setAntiAlias(true);
            // The render paint is shared with line drawing, so its style and colour are saved and
            // restored around the fill.
            Paint.Style preStyle = mRenderPaint.getStyle();
            int preColor = mRenderPaint.getColor();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(drawColor);
            c.drawPath(trail, mRenderPaint);
            mRenderPaint.setColor(preColor);
            mRenderPaint.setStyle(preStyle);
        } catch (Exception e) {
            // If the custom fill throws, the base class fill is drawn instead.
            super.drawFilledPath(c, trail, fillColor, fillAlpha);
        }

    }

    public BitmapLineRenderer setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * Checks if the provided entry can be drawn; entries with a y value of -1 are skipped.
     */
    @Override
    protected boolean isInBoundsX(Entry e, com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet dataSet) {

        boolean valid = super.isInBoundsX(e, dataSet);

        // An entry with y exactly -1 counts as out of bounds even when its x is visible.
        return e.getY() != -1 && valid;

    }


    /**
     * Draws vertical and horizontal highlight-lines if enabled, then the highlight bitmap.
     *
     * @param x              x-position of the highlight line intersection
     * @param y              y-position of the highlight line intersection
     * @param set            the currently drawn dataset
     */
    @Override
    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {

        this.mHighlightPaint.setColor(set.getHighLightColor());
        this.mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        this.mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());

        // The vertical line starts at y when isDrawCircles() is true and at the top otherwise. It
        // ends at the chart height when clipToBottom is set and at y otherwise.
        if (set.isVerticalHighlightIndicatorEnabled()) {

            path.reset();
            if (isDrawCircles()) {
                path.moveTo(x, y);
            } else {
                path.moveTo(x, 0);
            }
            if (clipToBottom) {
                path.lineTo(x, mViewPortHandler.getChartHeight());
            } else {
                path.lineTo(x, y);
            }
            c.drawPath(path, this.mHighlightPaint);
        }

        if (set.isHorizontalHighlightIndicatorEnabled()) {

            path.reset();
            path.moveTo(mViewPortHandler.contentLeft(), y);
            path.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(path, this.mHighlightPaint);
        }
        drawBitmap(c, x, y);
    }

    protected void drawBitmap(Canvas c, float x, float y) {
        if ( ( bitmap != null && !bitmap.isRecycled()  ) ) {

            // Integer halving of the bitmap size centres it, so a width of 15 shifts it left by 7.
            float fx = x - bitmap.getWidth() / 2;
            float fy = y - bitmap.getHeight() / 2;
            c.drawBitmap(bitmap, fx, fy, bitmapPaint);

        }
    }
}
