/*
 * Bar chart view that turns off x and y scaling when it initialises and draws through
 * ColorBarRenderer, so ColorBarData sets can show coloured bands inside each bar.
 */
package gz.calrovia.weidong.ui.chart.colorbar;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.ui.chart.base.AppBarChart;

public class ColorBarChart extends AppBarChart {

    public ColorBarChart(Context context) {
        super(context);
    }

    public ColorBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        this.setScaleXEnabled(false);
        this.setScaleYEnabled(false);
    }

    /**
     * Gives the renderer this chart's own animator and viewport handler, so bar animation phases
     * and pixel bounds match the chart.
     */
    @Override
    protected com.github.mikephil.charting.renderer.BarChartRenderer getBarChartRenderer() {
        return new ColorBarRenderer(this, mAnimator, mViewPortHandler);
    }


}
