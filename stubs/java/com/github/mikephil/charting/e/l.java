// Stand-in for MPAndroidChart 3's obfuscated LineScatterCandleRadarRenderer (com.github.mikephil.charting.e.l):
// draws the highlight lines through a point.
package com.github.mikephil.charting.e;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Paint;

import com.github.mikephil.charting.d.b.h;

public abstract class l extends DataRenderer {

    /** Highlight line path. */
    protected Path o = new Path();
    /** The highlight paint (same as j). */
    protected Paint j_2;

    public l(com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.f.j viewPortHandler) {
        super(animator, viewPortHandler);
        j_2 = j;
    }

    /** Vertical and horizontal highlight lines through the point. */
    protected void a(Canvas c, float x, float y, h set) {
        j.setColor(set.i());
        j.setStrokeWidth(set.W());
        j.setPathEffect(set.Y());
        if (set.U()) {
            o.reset();
            o.moveTo(x, p.e());
            o.lineTo(x, p.h());
            c.drawPath(o, j);
        }
        if (set.V()) {
            o.reset();
            o.moveTo(p.f(), y);
            o.lineTo(p.g(), y);
            c.drawPath(o, j);
        }
    }
}
