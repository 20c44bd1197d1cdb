// Stand-in for MPAndroidChart 3's obfuscated XAxisRenderer (com.github.mikephil.charting.e.q): x labels under the content.
package com.github.mikephil.charting.e;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;

public class q extends Renderer {

    /** The transformer. */
    protected com.github.mikephil.charting.f.g b;
    /** Label paint. */
    protected Paint d;
    /** The axis. */
    protected XAxis h;

    public q(com.github.mikephil.charting.f.j viewPortHandler, XAxis xAxis, com.github.mikephil.charting.f.g trans) {
        super(viewPortHandler);
        this.h = xAxis;
        this.b = trans;
        d = new Paint(Paint.ANTI_ALIAS_FLAG);
        d.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws the labels. */
    public void a(Canvas c) {
        if (!h.y() || !h.h()) {
            return;
        }
        d.setTypeface(h.v());
        d.setTextSize(h.w());
        d.setColor(h.x());
        // Always under the content at whole values, with the anchor unused; the library honours
        // the axis position, the anchor and the computed entries.
        a(c, p.h() + h.u() + d.getTextSize(), new com.github.mikephil.charting.f.e(0.5f, 0f));
    }

    /** Draws a label at each whole x value of the range. */
    protected void a(Canvas c, float pos, com.github.mikephil.charting.f.e anchor) {
        int from = (int) Math.ceil(h.minimum);
        int to = (int) Math.floor(h.maximum);
        int step = Math.max(1, (to - from) / 6);
        float[] pt = new float[2];
        for (int x = from; x <= to; x += step) {
            pt[0] = x;
            b.a(pt);
            if (p.e(pt[0])) {
                a(c, String.valueOf(x), pt[0], pos, anchor, h.A());
            }
        }
    }

    /** Draws one label. */
    protected void a(Canvas c, String text, float x, float y, com.github.mikephil.charting.f.e anchor, float angleDegrees) {
        int save = c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(text, x, y, d);
        c.restoreToCount(save);
    }
}
