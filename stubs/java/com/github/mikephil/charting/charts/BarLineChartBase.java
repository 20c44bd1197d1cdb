// Stand-in for MPAndroidChart 3's BarLineChartBase (com.github.mikephil.charting.charts): axes, transformers and axis
// renderers of a chart with x and y; draws labels, limit lines, data, highlights and the marker in the content area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.q;
import com.github.mikephil.charting.e.t;

public abstract class BarLineChartBase<T extends com.github.mikephil.charting.data.c<? extends com.github.mikephil.charting.d.b.b<? extends Entry>>>
        extends Chart<T> implements com.github.mikephil.charting.d.a.b {

    /** Left axis. */
    protected YAxis n;
    /** Right axis. */
    protected YAxis o;
    /** Left axis renderer. */
    protected t p;
    /** Right axis renderer. */
    protected t q;
    /** Left transformer. */
    protected com.github.mikephil.charting.f.g r;
    /** Right transformer. */
    protected com.github.mikephil.charting.f.g rightTransformer;
    /** X axis renderer. */
    protected q t;

    protected boolean dragEnabled = true, scaleXEnabled = true, scaleYEnabled = true, doubleTapToZoom = true;
    protected boolean drawGridBackground = true, highlightPerDrag = true;
    protected float minOffset = 15f;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a() {
        super.a();
        n = new YAxis(YAxis.AxisDependency.LEFT);
        o = new YAxis(YAxis.AxisDependency.RIGHT);
        r = new com.github.mikephil.charting.f.g(U);
        rightTransformer = new com.github.mikephil.charting.f.g(U);
        p = new t(U, n, r);
        q = new t(U, o, rightTransformer);
        t = new q(U, J, r);
        highlighter = new com.github.mikephil.charting.c.b<>(this);
        N = new com.github.mikephil.charting.listener.a(this, U.p(), 3f);
        dragEnabled = true;
        scaleXEnabled = true;
        scaleYEnabled = true;
        minOffset = 15f;
    }

    public YAxis getAxisLeft() {
        return n;
    }

    public YAxis getAxisRight() {
        return o;
    }

    @Override
    public com.github.mikephil.charting.f.g a(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightTransformer : r;
    }

    @Override
    public boolean c(YAxis.AxisDependency axis) {
        // Always false, so inverted axes are never honoured. The library returns the axis's
        // isInverted() instead.
        return false;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    /** The highlight for a touch point (through the highlighter). */
    public d a(float x, float y) {
        if (D == null || highlighter == null) {
            return null;
        }
        return highlighter.a(x, y);
    }

    /** The value nearest to the touch point's x, in the first set that has one. */
    public d nearestHighlight(float x, float y) {
        if (D == null) {
            return null;
        }
        float[] pt = {x, y};
        r.b(pt);
        d best = null;
        float bestDistance = Float.MAX_VALUE;
        // Only the x distance counts, and among equal distances the first set wins. The library's
        // ChartHighlighter also compares the y distance in pixels across sets.
        for (int i = 0; i < D.i().size(); i++) {
            com.github.mikephil.charting.d.b.b<? extends Entry> set = D.i().get(i);
            int index = set.b(pt[0], DataSet.Rounding.CLOSEST);
            Entry e = index < 0 ? null : set.e(index);
            if (e != null && Math.abs(e.getX() - pt[0]) < bestDistance) {
                bestDistance = Math.abs(e.getX() - pt[0]);
                best = new d(e.getX(), i);
            }
        }
        return best;
    }

    protected void prepare() {
        float dp = com.github.mikephil.charting.f.i.a(1f);
        U.setChartDimens(getWidth(), getHeight());
        float left = (minOffset + extraLeft) * dp;
        float right = (minOffset + extraRight) * dp;
        float top = (minOffset + extraTop) * dp;
        float bottom = (minOffset + extraBottom) * dp;
        if (J.y() && J.h()) {
            bottom += J.w() + J.u();
        }
        infoPaint.setTextSize(n.w());
        if (n.y() && n.h() && n.C() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            // The label width is estimated from four zeros. The library measures the axis's
            // longest label, so wider labels can overflow the offset here.
            left += infoPaint.measureText("0000") + n.t();
        }
        infoPaint.setTextSize(o.w());
        if (o.y() && o.h() && o.C() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right += infoPaint.measureText("0000") + o.t();
        }
        U.setContent(left, top, getWidth() - right, getHeight() - bottom);
        float yMinLeft = Float.MAX_VALUE, yMaxLeft = -Float.MAX_VALUE, yMinRight = Float.MAX_VALUE, yMaxRight = -Float.MAX_VALUE;
        for (com.github.mikephil.charting.d.b.b<? extends Entry> set : D.i()) {
            if (set.B() == 0) {
                continue;
            }
            if (set.v() == YAxis.AxisDependency.RIGHT) {
                yMinRight = Math.min(yMinRight, set.D());
                yMaxRight = Math.max(yMaxRight, set.E());
            } else {
                yMinLeft = Math.min(yMinLeft, set.D());
                yMaxLeft = Math.max(yMaxLeft, set.E());
            }
        }
        if (yMinLeft > yMaxLeft) {
            yMinLeft = 0;
            yMaxLeft = 1;
        }
        if (yMinRight > yMaxRight) {
            yMinRight = yMinLeft;
            yMaxRight = yMaxLeft;
        }
        J.calculate(D.xMin(), D.xMax());
        J.d = Math.round(J.maximum - J.minimum) + 1;
        n.calculate(yMinLeft, yMaxLeft);
        o.calculate(yMinRight, yMaxRight);
        r.prepare(J.minimum, J.maximum - J.minimum, n.minimum, n.maximum - n.minimum);
        r.applyTouch(U.p());
        rightTransformer.prepare(J.minimum, J.maximum - J.minimum, o.minimum, o.maximum - o.minimum);
        rightTransformer.applyTouch(U.p());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (D == null) {
            super.onDraw(canvas);
            return;
        }
        prepare();
        if (t != null) {
            t.a(canvas);
        }
        if (p != null) {
            p.e(canvas);
        }
        if (q != null) {
            q.e(canvas);
        }
        int save = canvas.save();
        canvas.clipRect(U.getContentRect());
        if (S != null) {
            S.a(canvas);
            S.c(canvas);
            if (u()) {
                S.a(canvas, aa);
            }
        }
        canvas.restoreToCount(save);
        if (p != null) {
            p.a(canvas);
        }
        if (q != null) {
            q.a(canvas);
        }
        a(canvas);
        e(canvas);
    }
}
