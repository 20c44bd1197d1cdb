/*
 * Keeps the ColorBarRenderer drawing unchanged except for drawHighlightLine, whose override has an
 * empty body, so any highlight line that renderer would draw for a bar is left out.
 */
package gz.calrovia.weidong.ui.chart.render;

import android.graphics.Canvas;

import com.github.mikephil.charting.utils.ViewPortHandler;
import gz.calrovia.weidong.ui.chart.colorbar.ColorBarRenderer;

public class NoOpColorBarRenderer extends ColorBarRenderer {

    public NoOpColorBarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawHighlightLine(Canvas mDrawCanvas, float cx, float bounds, com.github.mikephil.charting.interfaces.datasets.IBarDataSet set) {
        //Overwrite and do nothing!
    }
}
