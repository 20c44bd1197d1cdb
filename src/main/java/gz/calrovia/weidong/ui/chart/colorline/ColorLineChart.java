/*
 * Line chart view with x and y scaling turned off that draws through ColorLineRenderer, letting
 * ColorLineDataSet sets use their vertical colour gradient.
 */
package gz.calrovia.weidong.ui.chart.colorline;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.LineChartRenderer;

import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.render.BitmapLineRenderer;

public class ColorLineChart extends AppLineChart {
    public ColorLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorLineChart(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        this.setScaleXEnabled(false);
        this.setScaleYEnabled(false);
    }

    /**
     * The highlight bitmap is passed to the renderer only when the chart holds one, so a null
     * leaves the renderer's own setting untouched.
     */
    @Override
    protected LineChartRenderer getLineChartRenderer() {
        BitmapLineRenderer renderer = new ColorLineRenderer(this, mAnimator, mViewPortHandler);
        if (drawHighBitmap != null) {
            renderer.setBitmap(drawHighBitmap);
        }
        return renderer;
    }
}
