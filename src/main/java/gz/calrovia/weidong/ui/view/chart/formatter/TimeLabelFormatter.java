package gz.calrovia.weidong.ui.view.chart.formatter;

import com.github.mikephil.charting_v1_0.b.g;
import com.github.mikephil.charting_v1_0.data.q;

import java.util.ArrayList;

/**
 * x轴时间标签格式化，只显示首、中、尾的时间
 */
public class TimeLabelFormatter implements g {
    private ArrayList<q> xVals = null;

    public void setXVals(ArrayList<q> xVals) {
        this.xVals = xVals;
    }

    @Override
    public String a(String value, int index, com.github.mikephil.charting_v1_0.g.g viewPortHandler) {
        String s = "";
        if (index == 0 || index == xVals.size() / 2) {
            s = String.format("%02d:00", index);
        } else if (index == xVals.size() - 1) {
            s = String.format("%02d:59", index);
        }
        return s;
    }
}
