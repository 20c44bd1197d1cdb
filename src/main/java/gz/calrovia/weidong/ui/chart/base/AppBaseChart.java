package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.d.b.b;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.c;
import com.github.mikephil.charting.e.q;
import com.github.mikephil.charting.e.t;

import gz.calrovia.weidong.ui.chart.axis.AppXAxis;
import gz.calrovia.weidong.ui.chart.highlight.ChartHighlighter;
import gz.calrovia.weidong.ui.chart.render.LimitLineRenderer;
import gz.calrovia.weidong.ui.chart.render.XAxisLabelRenderer;

public abstract class AppBaseChart<T extends c<? extends b<? extends Entry>>> extends BarLineChartBase<T>
        implements com.github.mikephil.charting.d.a.b {

    protected boolean highlightEnabled;

    public AppBaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int resolveColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public AppBaseChart setHighlightEnabled(boolean flag) {
        highlightEnabled = flag;
        return this;
    }

    public AppBaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBaseChart(Context context) {
        super(context);
    }


    @Override
    protected void a() {
        super.a();
        // The axis must be assigned before getXaxisRenderer runs, because that renderer casts J to
        // AppXAxis.
        J = new AppXAxis();
        setHighlighter(getChartHighlighter());
        p = getYAxisRenderer();
        t = getXaxisRenderer();
        // Uses 3.0f as the drag trigger distance.
        N = new AppChartTouchListener(this, U.p(), 3.0f);
        // Runs last, so subclass defaults such as listener registration apply after all components
        // exist.
        configureDefaults();
    }

    @Override
    public AppXAxis getXAxis() {
        return (AppXAxis) J;
    }

    /**
     * A return of 0 means no position. AppChartTouchListener skips recentring when it gets 0.
     */
    public float getEntryPosition(Entry entry) {
        return 0;
    }

    protected com.github.mikephil.charting.c.b getChartHighlighter() {
        return new ChartHighlighter<>(this);
    }

    /**
     * Dragging and double-tap zoom are off by default; touch stays on for highlighting.
     */
    protected void configureDefaults() {
        setMinOffset(0.0f);
        setMinOffset(0.0f);
        setDrawGridBackground(false);
        setTouchEnabled(true);
        setDragEnabled(false);
        setDoubleTapToZoomEnabled(false);
        getLegend().c(false);
        getAxisRight().c(false);

        getAxisLeft().c(false);
        getXAxis().c(false);

        getAxisLeft().b(false);
        getAxisLeft().a(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Limit line labels and the X axis background are drawn after the base drawing, so they
        // sit on top. The cast requires getYAxisRenderer to return a LimitLineRenderer.
        super.onDraw(canvas);
        ((LimitLineRenderer) p).drawLimitLineLabels(canvas);
        if (t instanceof XAxisLabelRenderer) {
            ((XAxisLabelRenderer) t).drawBackgroundAndAxis(canvas);
        }
    }

    public q getXaxisRenderer() {
        return new XAxisLabelRenderer(U, (AppXAxis) J, r, this);
    }

    public t getYAxisRenderer() {
        return new LimitLineRenderer<>(U, n, r, this);
    }


}
