// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.e): the base of the data renderers: animator,
// paints and the draw steps the chart calls.
package com.github.mikephil.charting.e;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.data.Entry;

public abstract class DataRenderer extends Renderer {

    /** The animator. */
    protected com.github.mikephil.charting.animation.a h;
    /** Render paint. */
    protected Paint i;
    /** Highlight paint. */
    protected Paint j;
    /** Value paint. */
    protected Paint k;
    /** Entry range to draw. */
    protected XBounds g = new XBounds();

    public DataRenderer(com.github.mikephil.charting.animation.a animator, com.github.mikephil.charting.f.j viewPortHandler) {
        super(viewPortHandler);
        this.h = animator;
        i = new Paint(Paint.ANTI_ALIAS_FLAG);
        i.setStyle(Paint.Style.FILL);
        j = new Paint(Paint.ANTI_ALIAS_FLAG);
        j.setStyle(Paint.Style.STROKE);
        j.setStrokeWidth(2f);
        j.setColor(Color.rgb(255, 187, 115));
        k = new Paint(Paint.ANTI_ALIAS_FLAG);
        k.setColor(Color.rgb(63, 63, 63));
        k.setTextAlign(Paint.Align.CENTER);
    }

    /** Prepares buffers. */
    public abstract void a();

    /** Draws the data. */
    public abstract void a(Canvas c);

    /** Draws the values. */
    public abstract void b(Canvas c);

    /** Draws extras (circles). */
    public abstract void c(Canvas c);

    /** Draws the highlights. */
    public abstract void a(Canvas c, d[] indices);

    /** The entry can be drawn (it is inside the visible x range). */
    protected boolean a(Entry e, com.github.mikephil.charting.d.b.b dataSet) {
        // Only null or invalid entries fail here; MPAndroidChart's check also rejects entries past
        // the animation's x phase.
        return e != null && !e.isInvalid();
    }
}
