// Stand-in for MPAndroidChart 3's BarChart (com.github.mikephil.charting.charts): a bar-and-axis chart whose data is
// bar data (data.a), drawn by the bar renderer (e.b).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<com.github.mikephil.charting.data.a>
        implements com.github.mikephil.charting.d.a.a {

    protected boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void a() {
        super.a();
        // Keeps the base highlighter. MPAndroidChart's BarChart installs a BarHighlighter that can
        // pick one stack part.
        S = new com.github.mikephil.charting.e.b(this, V, U);
    }

    @Override
    public com.github.mikephil.charting.data.a getBarData() {
        return D;
    }

    @Override
    public boolean e() {
        return highlightFullBar;
    }

    /** The bar's rectangle for the entry (px), from its value down to 0. */
    public RectF getBarBounds(BarEntry e) {
        com.github.mikephil.charting.d.b.a set = null;
        for (int k = 0; D != null && set == null && k < D.i().size(); k++) {
            for (int n = 0; n < D.i().get(k).B(); n++) {
                if (D.i().get(k).e(n) == e) {
                    set = D.i().get(k);
                    break;
                }
            }
        }
        if (set == null) {
            return new RectF(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
        }
        float half = D.a() / 2f;
        float[] pts = {e.getX() - half, e.getY(), e.getX() + half, 0f};
        a(set.v()).a(pts);
        return new RectF(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
    }
}
