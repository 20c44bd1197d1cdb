/*
 * X axis that carries label entries and label layout values (spacing, visibility, count and length
 * limits) for the app's chart renderers to read through getters. It also overrides
 * getLongestLabel.
 */
package gz.calrovia.weidong.ui.chart.axis;

import com.github.mikephil.charting.components.XAxis;

import java.util.List;

public class AppXAxis extends XAxis {
    /**
     * Each entry pairs a label's text with its integer position; see AxisLabel.
     */
    private List<AxisLabel> labels;
    private float labelSpacing;
    private boolean showLabels;
    private int labelCount;
    private int maxLabelLength;
    private int minLabelLength;

    public List<AxisLabel> getLabels() {
        return labels;
    }

    public float getLabelSpacing() {
        return labelSpacing;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public int getMaxLabelLength() {
        return maxLabelLength;
    }

    public int getMinLabelLength() {
        return minLabelLength;
    }

    /**
     * Overrides getLongestLabel() to always return an empty string.
     */
    @Override
    public String getLongestLabel() {
        return "";
    }
}
