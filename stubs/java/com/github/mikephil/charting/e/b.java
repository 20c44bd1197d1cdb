// Stand-in for MPAndroidChart 3's obfuscated BarChartRenderer (com.github.mikephil.charting.e.b): draws the bars of
// each set and the highlighted bar.
package com.github.mikephil.charting.e;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class b extends DataRenderer {

    /** The chart. */
    protected com.github.mikephil.charting.d.a.a a;
    /** Buffers per set. */
    protected com.github.mikephil.charting.a.b[] c;
    /** Border paint. */
    protected Paint e;
    /** Bar rectangle of the highlight. */
    protected RectF b = new RectF();
    /** Corner radius of the highlight (px). */
    protected float f;

    public b(com.github.mikephil.charting.d.a.a chart, com.github.mikephil.charting.animation.a animator,
             com.github.mikephil.charting.f.j viewPortHandler) {
        super(animator, viewPortHandler);
        this.a = chart;
        e = new Paint(Paint.ANTI_ALIAS_FLAG);
        e.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void a() {
        List<com.github.mikephil.charting.d.b.a> sets = a.getBarData().i();
        c = new com.github.mikephil.charting.a.b[sets.size()];
        for (int k = 0; k < c.length; k++) {
            // Four floats per entry, with no room for stacks; MPAndroidChart multiplies by the
            // stack size for stacked sets.
            c[k] = new com.github.mikephil.charting.a.b(sets.get(k).B() * 4);
        }
    }

    @Override
    public void a(Canvas canvas) {
        if (a.getBarData() == null) {
            return;
        }
        if (c == null || c.length != a.getBarData().i().size()) {
            a();
        }
        List<com.github.mikephil.charting.d.b.a> sets = a.getBarData().i();
        for (int k = 0; k < sets.size(); k++) {
            if (sets.get(k).u()) {
                a(canvas, sets.get(k), k);
            }
        }
    }

    /** Draws one bar set. */
    protected void a(Canvas canvas, com.github.mikephil.charting.d.b.a dataSet, int index) {
        com.github.mikephil.charting.f.g trans = a.a(dataSet.v());
        com.github.mikephil.charting.a.b buffer = c[index];
        buffer.a(h.b(), h.a());
        buffer.a(index);
        buffer.a(a.c(dataSet.v()));
        buffer.a(a.getBarData().a());
        buffer.a(dataSet);
        trans.a(buffer.b);
        for (int k = 0; k < buffer.b(); k += 4) {
            if (!p.g(buffer.b[k + 2])) {
                continue;
            }
            if (!p.h(buffer.b[k])) {
                break;
            }
            i.setColor(dataSet.b(k / 4));
            // Fill only; MPAndroidChart also strokes a border when the set's border width is above
            // 0.
            drawRoundedRect(canvas, i, buffer.b[k], buffer.b[k + 1], buffer.b[k + 2], buffer.b[k + 3], 0f);
        }
    }

    /** Draws a bar with rounded corners. */
    public void drawRoundedRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float radius) {
        canvas.drawRoundRect(new RectF(left, Math.min(top, bottom), right, Math.max(top, bottom)), radius, radius, paint);
    }

    /** Draws the highlight rectangle. */
    protected void a(Canvas canvas, Paint paint, float left, float top, float right, float bottom, float radius) {
        drawRoundedRect(canvas, paint, left, top, right, bottom, radius);
    }

    /** Puts the bar at x from y1 to y2 (values) into the highlight rectangle (px). */
    protected void a(float x, float y1, float y2, float halfWidth, com.github.mikephil.charting.f.g trans) {
        float[] pts = {x - halfWidth, y1, x + halfWidth, y2};
        trans.a(pts);
        b.set(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
    }

    /** Records where the highlight is drawn. */
    protected void a(d high, RectF bar) {
        high.a(bar.centerX(), bar.top);
    }

    @Override
    public void a(Canvas canvas, d[] indices) {
        if (indices == null || a.getBarData() == null) {
            return;
        }
        for (d high : indices) {
            com.github.mikephil.charting.d.b.a set = a.getBarData().a(high.f());
            if (set == null || !set.o()) {
                continue;
            }
            BarEntry entry = set.b(high.a());
            if (!a(entry, set)) {
                continue;
            }
            j.setStyle(Paint.Style.FILL);
            j.setColor(set.i());
            j.setAlpha(set.g());
            a(entry.getX(), entry.getY(), 0f, a.getBarData().a() / 2f, a.a(set.v()));
            a(high, b);
            a(canvas, j, b.left, b.top, b.right, b.bottom, f);
        }
    }

    /**
     * No value labels; MPAndroidChart draws them here.
     */
    @Override
    public void b(Canvas canvas) {
    }

    @Override
    public void c(Canvas canvas) {
    }
}
