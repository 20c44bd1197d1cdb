/*
 * Draws the blood pressure chart's limit lines from x 0 to the full chart width plus each line's
 * right inset. It does this by overriding LimitLineRenderer's left and right end-point hooks, so
 * the lines run past the plot area into the side margins.
 */
package gz.calrovia.weidong.ui.chart.bloodpressure;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import gz.calrovia.weidong.ui.chart.render.LimitLineRenderer;

public class BloodPressureYAxisRenderer extends LimitLineRenderer {

    public BloodPressureYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, ChartInterface yDataProvider) {
        super(viewPortHandler, yAxis, trans, yDataProvider);
    }

    @Override
    protected float getLimitLineLeft(LimitLine l) {
        // 0 is the view's left edge, so the line runs under the left labels and margin.
        return 0;
    }

    @Override
    protected float getLimitLineRight(LimitLine l) {
        // The right end is the chart width plus the line's own right inset.
        return mViewPortHandler.getChartWidth() + l.getInsetRight();
    }
}
