package gz.calrovia.weidong.ui.chart.scrollchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;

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
    protected void setupChart() {
        super.setupChart();

        // Zero minimum offset removes the default padding around the content area.
        setMinOffset(0);
    }

    @Override
    protected void init() {
        this.setLogEnabled(true);
        super.init();
        // The scroll helper replaces the touch listener created by super.init, so it must be assigned
        // after that call.
        this.mChartTouchListener = new ChartScrollHelper(this, this.mViewPortHandler.getMatrixTouch(), 3F);
    }

    @Override
    public void clear() {
        super.clear();
        ((ChartScrollHelper) this.mChartTouchListener).release();
    }

    @Override
    protected BarChartRenderer getBarChartRenderer() {

        return new NoOpColorBarRenderer(this, mAnimator, mViewPortHandler);
    }

    // Always highlight at a fixed horizontal position, ignoring the touched x
    @Override
    public Highlight getHighlightByTouchPoint(float xpos, float ypos) {
        // Using half of the chart width always selects the entry under that fixed x, so scrolling moves data
        // under a stationary highlight.
        return super.getHighlightByTouchPoint(this.mViewPortHandler.getChartWidth() / 2f, ypos);
    }

    @Override
    public void setOnChartValueSelectedListener(com.github.mikephil.charting.listener.OnChartValueSelectedListener listener) {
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
        if (mChartTouchListener instanceof ChartScrollHelper) {
            ((ChartScrollHelper) mChartTouchListener).update();
        }
    }
}
