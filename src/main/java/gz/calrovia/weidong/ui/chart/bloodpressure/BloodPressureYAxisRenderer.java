package gz.calrovia.weidong.ui.chart.bloodpressure;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.a.e;
import com.github.mikephil.charting.f.g;
import com.github.mikephil.charting.f.j;

import gz.calrovia.weidong.ui.chart.render.LimitLineRenderer;

/**
 * Y-axis renderer that stretches limit lines from the left edge of the view.
 */
public class BloodPressureYAxisRenderer extends LimitLineRenderer {

    public BloodPressureYAxisRenderer(j viewPortHandler, YAxis yAxis, g trans, e yDataProvider) {
        super(viewPortHandler, yAxis, trans, yDataProvider);
    }

    @Override
    protected float getLimitLineLeft(LimitLine l) {
        return 0;
    }

    @Override
    protected float getLimitLineRight(LimitLine l) {
        // The right end is p.n() plus the line's own j() value.
        return p.n() + l.j();
    }
}
