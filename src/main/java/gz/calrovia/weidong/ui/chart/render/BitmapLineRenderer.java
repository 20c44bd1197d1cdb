package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.d.b.h;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.j;

/**
 * Line renderer that draws cubic curves which skip invalid entries, a circle at the start point,
 * and an optional bitmap centred on the highlight point.
 */
public class BitmapLineRenderer extends j {

    protected Path path = new Path();
    protected Bitmap bitmap = null;
    protected Paint bitmapPaint = new Paint();
    private boolean clipToBottom = false;
    private boolean continuousCircles = false;
    /**
     * if true, the vertical highlight line starts at the highlighted point instead of the top
     **/
    private boolean drawCircles;


    public BitmapLineRenderer(g chart, com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.f.j viewPortHandler) {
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
    protected void b(com.github.mikephil.charting.d.b.f dataSet) {

        // The X phase is clamped to [0, 1]; the Y phase scales every y value while the animation
        // runs.
        float phaseX = Math.max(0.f, Math.min(1.f, this.h.b()));
        float phaseY = this.h.a();
        com.github.mikephil.charting.f.g trans = a.a(dataSet.v());


        this.g.a(a, dataSet);

        final float intensity = dataSet.c();

        f.reset();


        // At least two entries in the visible range are needed before a curve can be built.
        if (this.g.c >= 1 ) {

            Entry prevPrev = null;
            Entry prev = dataSet.e(this.g.a);
            Entry cur = dataSet.e(this.g.a + 1);
            if (prev == null || cur == null)
                return;

            f.moveTo((prev.getX()), (prev.getY() * phaseY));
            float[] pts = {prev.getX(), prev.getY()};
            trans.a(pts);
            i.setColor(dataSet.l());
            i.setStyle(Paint.Style.STROKE);
            // The circle uses the raw y without phaseY, so during animation it is drawn at the
            // final height.
            d.drawCircle(pts[0], pts[1], dataSet.S() / 2, i);

            boolean invalidPre = false;
            // A cubic segment needs the two entries before the current one and the one after it.

            final int firstIndex = this.g.a + 1;
            final int lastIndex = this.g.c + this.g.a;

            Entry next;
            for (int j = firstIndex; j <= lastIndex; j++) {
                // At j == 1 there is no entry at j-2, so index 0 is used as the second previous
                // point.
                prevPrev = dataSet.e(j == 1 ? 0 : j - 2);
                prev = dataSet.e(j - 1);
                cur = dataSet.e(j);

                // The next point is clamped to cur at the end of the range, which keeps the index
                // inside the data set.
                next = dataSet.e(this.g.b > j + 1 ? j + 1 : j);

                // An invalid entry leaves a gap; the next valid entry either continues the curve
                // or, with continuousCircles, starts a new subpath.
                if (cur.isInvalid()){
                    invalidPre = true;
                    continue;
                }
                else if(continuousCircles && invalidPre){
                    // The new subpath starts without phaseY, unlike the other path points.
                    f.moveTo((cur.getX()), (cur.getY() ));
                    pts[0] = (cur.getX());
                    pts[1] = (cur.getY());
                    trans.a(pts);
                    d.drawCircle(pts[0], pts[1], dataSet.S() / 2, i);
                    invalidPre = false;
                    continue;
                }

                // Invalid neighbours are swapped for the nearest valid point, which flattens the
                // tangent instead of bending it toward a gap value.
                if (prev.isInvalid()) {
                    prev = cur;
                }
                if (prevPrev.isInvalid()) {
                    prevPrev = prev;

                }
                if (next.isInvalid()) {
                    next = cur;
                }

                // Control points come from the neighbouring differences scaled by intensity; for
                // example an intensity of 0.2 and dx of 10 move the control point 2 units.
                final float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                final float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                final float curDx = (next.getX() - prev.getX()) * intensity;
                final float curDy = (next.getY() - prev.getY()) * intensity;

                f.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                        cur.getX() - curDx,
                        (cur.getY() - curDy) * phaseY, cur.getX(), (cur.getY()) * phaseY);
            }
        }

        if (dataSet.T()) {

            // The fill works on a copy made before the transform, because f is then transformed in
            // place for the stroke.
            m.reset();
            m.addPath(f);

            a(d, dataSet, m, trans, this.g);
        }

        trans.a(f);
        d.drawPath(f, i);

        // Clears the path effect so it does not carry over to later drawing with this paint.
        i.setPathEffect(null);
    }

    @Override
    protected void a(Canvas c, com.github.mikephil.charting.d.b.f dataSet) {
        i.setAntiAlias(true);

        super.a(c, dataSet);
    }

    @Override
    protected void a(Canvas c, Path trail, Drawable fillDrawable) {

        // This draw filter stays on the canvas after the fill is drawn.
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.a(c, trail, fillDrawable);
    }

    @Override
    protected void a(Canvas c, Path trail, int fillColor, int fillAlpha) {

        // Packs the alpha into the top byte in place of the colour's own alpha; for example alpha
        // 0x80 and 0x112233 give 0x80112233.
        final int drawColor = (fillAlpha << 24) | (fillColor & 0xffffff);
        try {
            i.setAntiAlias(true);
            Paint.Style preStyle = i.getStyle();
            int preColor = i.getColor();
            i.setStyle(Paint.Style.FILL);
            i.setColor(drawColor);
            c.drawPath(trail, i);
            // Restores the style and colour because this paint is shared with the line stroke.
            i.setColor(preColor);
            i.setStyle(preStyle);
        } catch (Exception e) {
            super.a(c, trail, fillColor, fillAlpha);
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
    protected boolean a(Entry e, com.github.mikephil.charting.d.b.b dataSet) {

        boolean valid = super.a(e, dataSet);

        // Entries with y exactly -1 are skipped even when the base check accepts them.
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
    protected void a(Canvas c, float x, float y, h set) {

        this.j.setColor(set.i());
        this.j.setStrokeWidth(set.W());
        this.j.setPathEffect(set.Y());

        if (set.U()) {

            path.reset();
            // The line starts at the point when isDrawCircles is true, otherwise at the top of the
            // canvas.
            if (isDrawCircles()) {
                path.moveTo(x, y);
            } else {
                path.moveTo(x, 0);
            }
            // With clipToBottom, the line runs to the bottom of the content area instead of ending
            // at the point.
            if (clipToBottom) {
                path.lineTo(x, p.m());
            } else {
                path.lineTo(x, y);
            }
            c.drawPath(path, this.j);
        }

        if (set.V()) {

            path.reset();
            path.moveTo(p.f(), y);
            path.lineTo(p.g(), y);
            c.drawPath(path, this.j);
        }
        drawBitmap(c, x, y);
    }

    protected void drawBitmap(Canvas c, float x, float j) {
        // Recycled bitmaps are skipped, because drawing a recycled bitmap throws.
        if ( ( bitmap != null && !bitmap.isRecycled()  ) ) {

            float fx = x - bitmap.getWidth() / 2;
            float fy = j - bitmap.getHeight() / 2;
            c.drawBitmap(bitmap, fx, fy, bitmapPaint);

        }
    }
}
