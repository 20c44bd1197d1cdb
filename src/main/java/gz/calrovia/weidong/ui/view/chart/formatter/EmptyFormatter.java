/*
 * Y-axis formatter whose every branch returns an empty string, so no axis label text is shown.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_v1_0.components.YAxis;

/**
 * y轴格式化，所有值都不显示
 */

public class EmptyFormatter implements YAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        if (value <= 0 || value == yAxis.getAxisMinimum()) {

            return "";
        }

        return "";
    }
}
