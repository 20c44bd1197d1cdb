package gz.calrovia.weidong.ui.chart.scrollchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.e.b;

import gz.calrovia.weidong.ui.chart.colorbar.ColorBarChart;
import gz.calrovia.weidong.ui.chart.touch.ChartScrollHelper;
import gz.calrovia.weidong.ui.chart.render.NoOpColorBarRenderer;

public class BarScrollChart extends ColorBarChart {

    public BarScrollChart(Context context) {
        super(context);
    }

    public BarScrollChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarScrollChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void B() {
        super.B();

        // Zero minimum offset removes the default padding around the content area.
        setMinOffset(0);
    }

    @Override
    protected void a() {
        this.a(true);
        super.a();
        // The scroll helper replaces the touch listener created by super.a, so it must be assigned
        // after that call.
        this.N = new ChartScrollHelper(this, this.U.p(), 3F);
    }

    @Override
    public void s() {
        super.s();
        ((ChartScrollHelper) this.N).release();
    }

    @Override
    protected b getBarChartRenderer() {

        return new NoOpColorBarRenderer(this, V, U);
    }

    // Always highlight at a fixed horizontal position, ignoring the touched x
    @Override
    public d a(float xpos, float ypos) {
        // Using half of U.n() always selects the entry under that fixed x, so scrolling moves data
        // under a stationary highlight.
        return super.a(this.U.n() / 2f, ypos);
    }

    @Override
    public void setOnChartValueSelectedListener(com.github.mikephil.charting.listener.c listener) {
        super.setOnChartValueSelectedListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the helper's scroll each frame; the type check skips this when another listener
        // has been installed.
        if (N instanceof ChartScrollHelper) {
            ((ChartScrollHelper) N).update();
        }
    }
}
