// Stand-in for MPAndroidChart 3's Chart (com.github.mikephil.charting.charts): a view holding the data, highlights,
// marker, view port, animator and listeners, drawing the no-data text when it has no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.DataRenderer;
import com.github.mikephil.charting.listener.ChartTouchListener;

public abstract class Chart<T extends com.github.mikephil.charting.data.c<? extends com.github.mikephil.charting.d.b.e<? extends Entry>>>
        extends ViewGroup {

    /** The data. */
    protected T D;
    /** The x axis. */
    protected XAxis J;
    /** The touch listener. */
    protected ChartTouchListener N;
    /** The data renderer. */
    protected DataRenderer S;
    /** The view port. */
    protected com.github.mikephil.charting.f.j U;
    /** The animator. */
    protected com.github.mikephil.charting.animation.a V;
    /** The highlights. */
    protected d[] aa;
    /** The marker. */
    protected MarkerView ad;

    protected Legend legend;
    protected com.github.mikephil.charting.listener.c selectionListener;
    protected com.github.mikephil.charting.listener.b gestureListener;
    protected com.github.mikephil.charting.c.b<?> highlighter;
    protected String description = "";
    protected String noDataText = "No chart data available.";
    protected int noDataTextColor = Color.rgb(247, 189, 51);
    protected boolean touchEnabled = true;
    protected boolean highlightPerTap = true;
    protected boolean drawMarkers = true;
    protected boolean logEnabled;
    protected float extraLeft, extraTop, extraRight, extraBottom;
    protected final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        a();
        B();
    }

    /** Creates the parts of the chart. */
    protected void a() {
        U = new com.github.mikephil.charting.f.j();
        V = new com.github.mikephil.charting.animation.a();
        J = new XAxis();
        legend = new Legend();
    }

    /** Sets the chart up after its parts exist. */
    protected void B() {
    }

    /** Log output on or off. */
    public void a(boolean enabled) {
        logEnabled = enabled;
    }

    public T getData() {
        return D;
    }

    /**
     * Unlike the library's setData, nothing is worked out here (no axis ranges, offsets or value
     * formatter); highlights are dropped and the view redrawn.
     */
    public void setData(T data) {
        D = data;
        aa = null;
        h();
    }

    /** Data changed: redraws. */
    public void h() {
        invalidate();
    }

    /** Clears the data. */
    public void s() {
        D = null;
        aa = null;
        invalidate();
    }

    public d[] getHighlighted() {
        return aa;
    }

    /** There is a value to highlight. */
    public boolean u() {
        return aa != null && aa.length > 0 && aa[0] != null;
    }

    /** Markers drawn. */
    public boolean z() {
        return drawMarkers;
    }

    /** Highlights (null clears) and tells the listener when asked. */
    public void a(d high, boolean callListener) {
        Entry e = null;
        if (high != null && D != null) {
            e = D.a(high);
            if (e == null) {
                high = null;
            }
        }
        aa = high == null ? null : new d[]{high};
        if (callListener && selectionListener != null) {
            if (high == null) {
                selectionListener.k_();
            } else {
                selectionListener.a(e, high);
            }
        }
        invalidate();
    }

    /** The colour of the resource. */
    public int getColor2(int colorRes) {
        return android.support.v4.content.ContextCompat.getColor(getContext(), colorRes);
    }

    public XAxis getXAxis() {
        return J;
    }

    public Legend getLegend() {
        return legend;
    }

    public com.github.mikephil.charting.f.j getViewPortHandler() {
        return U;
    }

    public void setMarker(MarkerView marker) {
        ad = marker;
    }

    public void setHighlighter(com.github.mikephil.charting.c.b<?> highlighter) {
        this.highlighter = highlighter;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setOnChartValueSelectedListener(com.github.mikephil.charting.listener.c listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(com.github.mikephil.charting.listener.b listener) {
        gestureListener = listener;
    }

    public com.github.mikephil.charting.listener.b getOnChartGestureListener() {
        return gestureListener;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeft = offset;
    }

    public void setExtraTopOffset(float offset) {
        extraTop = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
    }

    /**
     * Empty here, so child views are never laid out; the library lays each child over the whole
     * chart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || N == null || D == null) {
            return super.onTouchEvent(event);
        }
        return N.onTouch(this, event);
    }

    /** Draws the marker at each highlight. */
    protected void e(Canvas canvas) {
        if (ad == null || !z() || !u()) {
            return;
        }
        // Unlike the library, markers are drawn even for points outside the view port or past the
        // animation phase.
        for (d high : aa) {
            Entry e = D.a(high);
            if (e == null) {
                continue;
            }
            ad.a(e, high);
            ad.a(canvas, high.i(), high.j());
        }
    }

    /** Draws the description at the bottom right. */
    protected void a(Canvas canvas) {
        if (description != null && !description.isEmpty()) {
            infoPaint.setColor(0xFF000000);
            infoPaint.setTextAlign(Paint.Align.RIGHT);
            infoPaint.setTextSize(com.github.mikephil.charting.f.i.a(8f));
            canvas.drawText(description, getWidth() - 10, getHeight() - 10, infoPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (D == null) {
            infoPaint.setColor(noDataTextColor);
            infoPaint.setTextAlign(Paint.Align.CENTER);
            infoPaint.setTextSize(com.github.mikephil.charting.f.i.a(12f));
            if (noDataText != null && !noDataText.isEmpty()) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
            }
        }
    }
}
