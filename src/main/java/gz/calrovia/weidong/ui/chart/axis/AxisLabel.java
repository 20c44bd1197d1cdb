/*
 * Chart entry that also carries a label's text and the integer position it belongs to.
 */
package gz.calrovia.weidong.ui.chart.axis;

import com.github.mikephil.charting.data.BaseEntry;

public class AxisLabel extends BaseEntry {
    private int position;
    private String text;

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }
}
