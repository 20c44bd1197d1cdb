/*
 * Y-axis renderer for the heart-rate chart that reuses LimitLineRenderer but pins the left end of
 * every limit line to the chart content's left edge.
 */
package gz.calrovia.weidong.ui.chart.heart;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import gz.calrovia.weidong.ui.chart.render.LimitLineRenderer;

public class HeartYAxisRenderer<T extends ChartInterface> extends LimitLineRenderer {

    public HeartYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, ChartInterface chart) {
        super(viewPortHandler, yAxis, trans, chart);
    }

    @Override
    protected float getLimitLineLeft(LimitLine limitLine) {
        // The limit line argument is ignored, so every line gets the same starting x.
        return mViewPortHandler.contentLeft();
    }
}
