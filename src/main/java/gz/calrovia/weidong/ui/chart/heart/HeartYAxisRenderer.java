package gz.calrovia.weidong.ui.chart.heart;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.a.e;
import com.github.mikephil.charting.f.g;
import com.github.mikephil.charting.f.j;

import gz.calrovia.weidong.ui.chart.render.LimitLineRenderer;

/**
 * This is a y-axis renderer that starts limit lines at a custom left position.
 */
public class HeartYAxisRenderer<T extends e> extends LimitLineRenderer {

    public HeartYAxisRenderer(j viewPortHandler, YAxis yAxis, g trans, e chart) {
        super(viewPortHandler, yAxis, trans, chart);
    }

    @Override
    protected float getLimitLineLeft(LimitLine limitLine) {
        return p.f();
    }
}
