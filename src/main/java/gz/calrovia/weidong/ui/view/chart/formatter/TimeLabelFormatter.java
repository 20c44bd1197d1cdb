/*
 * X-axis formatter that builds time labels from the index alone, ignoring the incoming value. Only
 * the first, middle and last indices get a label; all others are blank.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.formatter.XAxisValueFormatter;
import com.github.mikephil.charting_v1_0.data.XLabel;

import java.util.ArrayList;

/**
 * x轴时间标签格式化，只显示首、中、尾的时间
 */
public class TimeLabelFormatter implements XAxisValueFormatter {
    private ArrayList<XLabel> xVals = null;

    public void setXVals(ArrayList<XLabel> xVals) {
        this.xVals = xVals;
    }

    @Override
    public String getXValue(String value, int index, com.github.mikephil.charting_v1_0.utils.ViewPortHandler viewPortHandler) {
        String s = "";
        // setXVals must be called before use, because the size is read here. With 24 labels, index
        // 0 gives "00:00", 12 gives "12:00" and 23 gives "23:59".
        if (index == 0 || index == xVals.size() / 2) {
            s = String.format("%02d:00", index);
        } else if (index == xVals.size() - 1) {
            s = String.format("%02d:59", index);
        }
        return s;
    }
}
