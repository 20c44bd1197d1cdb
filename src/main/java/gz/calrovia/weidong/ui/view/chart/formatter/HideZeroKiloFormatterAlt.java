/*
 * Same rules as HideZeroKiloFormatter: values at or below 0 and at the axis minimum give an empty
 * label, values of 1000 or more are shown in thousands rounded up with a K suffix, and smaller
 * values are truncated to long and formatted.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.calrovia.util.StringFormatter;

/**
 * y轴格式化，0及以下和最大值不显示，1000及以上显示为K
 */

public class HideZeroKiloFormatterAlt implements YAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        if (value <= 0 || value == yAxis.getAxisMinimum()) {

            return "";
        }

        if (value >= 1000) {
            // The ceiling is cast to float before formatting; 2500 gives ceil(2.5) = 3 and so
            // "3K".
            return StringFormatter.format("%.0fK", (float) Math.ceil(value / 1000));
        } else {
            return StringFormatter.formatNumber((long) value);
        }
    }
}
