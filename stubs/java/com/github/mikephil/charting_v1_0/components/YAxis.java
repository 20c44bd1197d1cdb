// Stand-in for MPAndroidChart 2's YAxis (com.github.mikephil.charting_v1_0.components): range, label count and position of a y axis.
package com.github.mikephil.charting_v1_0.components;

import com.github.mikephil.charting_v1_0.formatter.YAxisValueFormatter;
import com.github.mikephil.charting_v1_0.utils.Utils;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency side;
    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private YAxisValueFormatter formatter;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean startAtZero = true;
    private float customMin = Float.NaN, customMax = Float.NaN;
    /** The range in use, worked out from data and settings when the chart is drawn. */
    public float axisMinimum, axisMaximum;
    /** Extra space at the top, in percent of the range. */
    public float spacePercentTop = 10f;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    public void setPosition(YAxisLabelPosition position) {
        labelPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    /** Number of labels, exactly that many when forced. */
    public void setLabelCount(int count, boolean force) {
        // Only a negative count is raised (to 0) here; MPAndroidChart 2 clamps the count to 2 to
        // 25.
        labelCount = Math.max(0, count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Range starts at zero. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /** Fixed minimum. */
    public void setAxisMinValue(float min) {
        customMin = min;
    }

    /** Fixed maximum. */
    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    /** The range minimum in use. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** The range maximum in use. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Works out the range from the data's smallest and largest values (NaN: no data). */
    public void computeRange(float dataMin, float dataMax) {
        float min = Float.isNaN(dataMin) ? 0f : dataMin;
        float max = Float.isNaN(dataMax) ? 1f : dataMax;
        if (startAtZero && Float.isNaN(customMin)) {
            min = Math.min(0f, min);
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            min -= 1f;
            range = 2f;
        }
        // The top spacing also widens the bottom here; MPAndroidChart 2 uses a separate bottom
        // spacing.
        axisMinimum = Float.isNaN(customMin) ? min - range / 100f * spacePercentTop : customMin;
        axisMaximum = Float.isNaN(customMax) ? max + range / 100f * spacePercentTop : customMax;
        if (axisMaximum <= axisMinimum) {
            axisMaximum = axisMinimum + 1f;
        }
    }

    /** Label text for the value, through the formatter when one is set. */
    public String label(float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value, this);
        }
        float range = axisMaximum - axisMinimum;
        return Utils.formatNumber(value, range < 10 ? 1 : 0, false);
    }
}
