package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.h;
import com.github.mikephil.charting_v1_0.components.YAxis;

/**
 * y轴格式化，所有值都不显示
 */

public class EmptyFormatter implements h {
    @Override
    public String a(float value, YAxis yAxis) {
        if (value <= 0 || value == yAxis.F()) {

            return "";
        }

        return "";
    }
}
