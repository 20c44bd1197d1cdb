// Stand-in for MPAndroidChart 3's obfuscated LineChartRenderer (com.github.mikephil.charting.e.j): draws each visible
// line set (linear or cubic, invalid entries left out) onto a bitmap, its fill, circles and highlight lines.
package com.github.mikephil.charting.e;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.d.b.f;

public class j extends l {

    /** The chart. */
    protected com.github.mikephil.charting.d.a.g a;
    /** Circle paint. */
    protected Paint b;
    /** Canvas of the line bitmap. */
    protected Canvas d;
    /** Line path. */
    protected Path f = new Path();
    /** Fill path. */
    protected Path m = new Path();
    protected Bitmap lineBitmap;
    protected boolean drawEnabled = true;
    protected boolean highlightCircles;

    public j(com.github.mikephil.charting.d.a.g chart, com.github.mikephil.charting.animation.a animator,
             com.github.mikephil.charting.f.j viewPortHandler) {
        super(animator, viewPortHandler);
        this.a = chart;
        b = new Paint(Paint.ANTI_ALIAS_FLAG);
        b.setStyle(Paint.Style.FILL);
        b.setColor(Color.WHITE);
    }

    /** Highlight lines and markers drawn. */
    public void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
    }

    /** Circles drawn at highlighted points. */
    public void a(boolean enabled) {
        highlightCircles = enabled;
    }

    @Override
    public void a() {
    }

    /** Releases the line bitmap. */
    public void b() {
        if (lineBitmap != null) {
            lineBitmap.recycle();
            lineBitmap = null;
        }
    }

    @Override
    public void a(Canvas c) {
        int width = (int) p.n();
        int height = (int) p.m();
        if (width <= 0 || height <= 0 || a.getLineData() == null) {
            return;
        }
        if (lineBitmap == null || lineBitmap.getWidth() != width || lineBitmap.getHeight() != height) {
            lineBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            d = new Canvas(lineBitmap);
        }
        lineBitmap.eraseColor(Color.TRANSPARENT);
        for (f set : a.getLineData().i()) {
            if (set.u() && set.B() > 0) {
                a(c, set);
            }
        }
        c.drawBitmap(lineBitmap, 0, 0, null);
    }

    /** Draws one set. */
    protected void a(Canvas c, f dataSet) {
        i.setStrokeWidth(com.github.mikephil.charting.f.i.a(dataSet.S()));
        i.setPathEffect(dataSet instanceof LineDataSet ? ((LineDataSet) dataSet).getLineDash() : null);
        i.setStyle(Paint.Style.STROKE);
        i.setColor(dataSet.l());
        // Stepped and horizontal Bezier modes come out as straight lines here; MPAndroidChart
        // draws each of them its own way.
        if (dataSet instanceof LineDataSet && ((LineDataSet) dataSet).getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
            b(dataSet);
        } else {
            b(c, dataSet);
        }
        i.setPathEffect(null);
    }

    /** Cubic line through the entries. */
    protected void b(f dataSet) {
        com.github.mikephil.charting.f.g trans = a.a(dataSet.v());
        g.a(a, dataSet);
        float intensity = dataSet.c();
        float phaseY = h.a();
        f.reset();
        Entry prev = null;
        for (int k = g.a; k <= g.b; k++) {
            Entry cur = dataSet.e(k);
            if (cur == null || cur.isInvalid()) {
                prev = null;
                continue;
            }
            if (prev == null) {
                f.moveTo(cur.getX(), cur.getY() * phaseY);
            } else {
                // Control points come only from this segment's two entries; MPAndroidChart's cubic
                // also uses one entry beyond each end.
                float dx = (cur.getX() - prev.getX()) * intensity;
                f.cubicTo(prev.getX() + dx, prev.getY() * phaseY, cur.getX() - dx, cur.getY() * phaseY,
                        cur.getX(), cur.getY() * phaseY);
            }
            prev = cur;
        }
        if (dataSet.T()) {
            // The fill follows straight segments even in cubic mode; MPAndroidChart fills under
            // the curve itself.
            fillThroughValid(dataSet, trans);
        }
        trans.a(f);
        d.drawPath(f, i);
    }

    /** Straight line through the entries. */
    protected void b(Canvas c, f dataSet) {
        com.github.mikephil.charting.f.g trans = a.a(dataSet.v());
        g.a(a, dataSet);
        float phaseY = h.a();
        f.reset();
        boolean started = false;
        for (int k = g.a; k <= g.b; k++) {
            Entry cur = dataSet.e(k);
            if (cur == null || cur.isInvalid()) {
                started = false;
                continue;
            }
            if (!started) {
                f.moveTo(cur.getX(), cur.getY() * phaseY);
                started = true;
            } else {
                f.lineTo(cur.getX(), cur.getY() * phaseY);
            }
        }
        if (dataSet.T()) {
            fillThroughValid(dataSet, trans);
        }
        trans.a(f);
        d.drawPath(f, i);
    }

    /** Fills below a path joining the valid entries (gaps bridged). */
    private void fillThroughValid(f dataSet, com.github.mikephil.charting.f.g trans) {
        m.reset();
        boolean started = false;
        for (int k = g.a; k <= g.b; k++) {
            Entry cur = dataSet.e(k);
            if (cur == null || cur.isInvalid()) {
                continue;
            }
            if (!started) {
                m.moveTo(cur.getX(), cur.getY() * h.a());
                started = true;
            } else {
                m.lineTo(cur.getX(), cur.getY() * h.a());
            }
        }
        if (started) {
            a(d, dataSet, m, trans, g);
        }
    }

    /** Closes the line down to the fill line and fills it. */
    protected void a(Canvas c, f dataSet, Path spline, com.github.mikephil.charting.f.g trans, XBounds bounds) {
        Entry first = null, last = null;
        for (int k = bounds.a; k <= bounds.b; k++) {
            Entry e = dataSet.e(k);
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
            fillMin = ((LineDataSet) dataSet).getFillFormatter().a(dataSet, a);
        }
        spline.lineTo(last.getX(), fillMin);
        spline.lineTo(first.getX(), fillMin);
        spline.close();
        trans.a(spline);
        Drawable drawable = dataSet instanceof LineDataSet ? ((LineDataSet) dataSet).getFillDrawable() : null;
        if (drawable != null) {
            a(c, spline, drawable);
        } else if (dataSet instanceof LineDataSet) {
            a(c, spline, ((LineDataSet) dataSet).getFillColor(), ((LineDataSet) dataSet).getFillAlpha());
        }
    }

    /** Fills the path with the drawable. */
    protected void a(Canvas c, Path trail, Drawable fillDrawable) {
        int save = c.save();
        c.clipPath(trail);
        fillDrawable.setBounds(new Rect((int) p.f(), (int) p.e(), (int) p.g(), (int) p.h()));
        fillDrawable.draw(c);
        c.restoreToCount(save);
    }

    /** Fills the path with the colour at the alpha. */
    protected void a(Canvas c, Path trail, int fillColor, int fillAlpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((fillAlpha << 24) | (fillColor & 0xffffff));
        c.drawPath(trail, paint);
    }

    /**
     * No value labels; MPAndroidChart draws them here.
     */
    @Override
    public void b(Canvas c) {
    }

    @Override
    public void c(Canvas c) {
        d(c);
    }

    /** Circles at the valid entries of sets that draw them. */
    protected void d(Canvas c) {
        float[] pt = new float[2];
        for (f set : a.getLineData().i()) {
            if (!set.u() || !set.H() || set.B() == 0) {
                continue;
            }
            com.github.mikephil.charting.f.g trans = a.a(set.v());
            float radius = com.github.mikephil.charting.f.i.a(set.d());
            float hole = com.github.mikephil.charting.f.i.a(set.e());
            for (int k = 0; k < set.B(); k++) {
                Entry e = set.e(k);
                if (e == null || e.isInvalid()) {
                    continue;
                }
                pt[0] = e.getX();
                pt[1] = e.getY() * h.a();
                trans.a(pt);
                if (!p.e(pt[0]) || !p.f(pt[1])) {
                    continue;
                }
                b.setColor(set.f(k));
                c.drawCircle(pt[0], pt[1], radius, b);
                // The set's circle-hole switch is not read; MPAndroidChart also requires it to be
                // on.
                if (hole > 0 && hole < radius) {
                    b.setColor(set.L());
                    c.drawCircle(pt[0], pt[1], hole, b);
                }
            }
        }
    }

    @Override
    public void a(Canvas c, d[] indices) {
        if (indices == null || a.getLineData() == null) {
            return;
        }
        for (d high : indices) {
            f set = a.getLineData().a(high.f());
            if (set == null || !set.o()) {
                continue;
            }
            Entry e = set.b(high.a());
            if (!a(e, set) || !e.isHighlighted()) {
                continue;
            }
            float[] pt = {e.getX(), e.getY() * h.a()};
            a.a(set.v()).a(pt);
            high.a(pt[0], pt[1]);
            a(c, pt[0], pt[1], set);
            if (highlightCircles) {
                b.setColor(set.i());
                c.drawCircle(pt[0], pt[1], com.github.mikephil.charting.f.i.a(3f), b);
            }
        }
    }
}
