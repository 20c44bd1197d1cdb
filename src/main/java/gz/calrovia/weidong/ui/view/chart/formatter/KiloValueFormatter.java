/*
 * Y-axis formatter that shows values of 1000 or more as whole thousands with a K suffix, and
 * smaller values as whole numbers.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_v1_0.components.YAxis;

/**
 * y轴格式化，1000及以上显示为K
 */

public class KiloValueFormatter implements YAxisValueFormatter {


    @Override
    public String getFormattedValue(float value, YAxis yAxis) {

        if (value >= 1000) {
            // The int cast truncates instead of rounding, so 1999 gives 1 and shows as "1K".
            return String.format("%.0fK", (float) (int) (value / 1000));
        } else {
            return String.format("%.0f", value);
        }
    }
}
