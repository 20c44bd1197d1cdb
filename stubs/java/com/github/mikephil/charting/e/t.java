// Stand-in for MPAndroidChart 3's obfuscated YAxisRenderer (com.github.mikephil.charting.e.t): y labels and limit lines.
package com.github.mikephil.charting.e;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class t extends Renderer {

    /** The transformer. */
    protected com.github.mikephil.charting.f.g b;
    /** Label paint. */
    protected Paint d;
    /** Limit line paint. */
    protected Paint f;
    /** Bitmap paint. */
    protected Paint g;
    /** The axis. */
    protected YAxis h;
    /** Limit line path. */
    protected Path m = new Path();
    /** Limit line point buffer. */
    protected float[] n = new float[2];

    public t(com.github.mikephil.charting.f.j viewPortHandler, YAxis yAxis, com.github.mikephil.charting.f.g trans) {
        super(viewPortHandler);
        this.h = yAxis;
        this.b = trans;
        d = new Paint(Paint.ANTI_ALIAS_FLAG);
        f = new Paint(Paint.ANTI_ALIAS_FLAG);
        f.setStyle(Paint.Style.STROKE);
        g = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** The label values (y in the odd places), in pixels. */
    protected float[] b() {
        // Always five evenly spaced labels, rounded to whole numbers; the library uses the axis's
        // computed entries and its formatter.
        int count = 5;
        float[] positions = new float[count * 2];
        for (int i = 0; i < count; i++) {
            positions[i * 2 + 1] = h.minimum + (h.maximum - h.minimum) * i / (count - 1);
        }
        b.a(positions);
        return positions;
    }

    /** Draws the labels. */
    public void a(Canvas c) {
        if (!h.y() || !h.h()) {
            return;
        }
        d.setTypeface(h.v());
        d.setTextSize(h.w());
        d.setColor(h.x());
        boolean left = h.z() == YAxis.AxisDependency.LEFT;
        boolean outside = h.C() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        d.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? (outside ? p.f() - h.t() : p.f() + h.t()) : (outside ? p.g() + h.t() : p.g() - h.t());
        a(c, x, b(), com.github.mikephil.charting.f.i.b(d, "A") / 2.5f + h.u());
    }

    /** Draws the label texts at the x position. */
    protected void a(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i + 1 < positions.length; i += 2) {
            float value = h.minimum + (h.maximum - h.minimum) * (i / 2) / Math.max(1, positions.length / 2 - 1);
            c.drawText(String.valueOf(Math.round(value)), fixedPosition, positions[i + 1] + offset, d);
        }
    }

    /** Draws the limit lines. */
    public void e(Canvas c) {
        List<LimitLine> lines = h.n();
        for (LimitLine l : lines) {
            if (!l.y()) {
                continue;
            }
            n[0] = 0;
            n[1] = l.b();
            b.a(n);
            f.setColor(l.d());
            f.setStrokeWidth(l.c());
            f.setPathEffect(l.e());
            m.reset();
            m.moveTo(p.f(), n[1]);
            m.lineTo(p.g(), n[1]);
            // Only the line is drawn; the library also draws the limit line's label.
            c.drawPath(m, f);
        }
    }
}
