/*
 * Shows one day of heart-rate samples as a line chart inflated from the chartline layout, with a
 * marker view and a transparent right axis set up once in initChart. setChartDataSimple and
 * setChartData pass zero colors to setChartDataWithOffsets and setChartDataWithStyle. Those two
 * build one data set indexed by sample position, color it by health zone through applyHighlight,
 * widen the y range by one each way, add limit lines at its bottom, middle and top, then set the
 * data and animate it. Only setChartDataWithStyle also applies head and tail jump rates. The
 * marker is handed the same x labels after each load.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.XLabel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.heartrate.HeartRateChart;
import gz.calrovia.weidong.ui.view.chart.marker.HeartChartMarkerView;

import java.util.ArrayList;

/**
 * 单天的心率图表
 */
public class HeartViewToday extends LinearLayout {

    /**
     * Every constructor inflates before initChart, which finds the chart by id inside the inflated
     * layout.
     */
    public HeartViewToday(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartViewToday(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartViewToday(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    private LineChart chart;

    public void setNoDataText(String noDataText) {
        chart.setNoDataText(noDataText);
    }

    /**
     * Resolves the resource through the context and then sets the same no-data text as the String
     * overload.
     */
    public void setNoDataText(@StringRes int noDataText) {
        chart.setNoDataText(getContext().getString(noDataText));
    }

    /**
     * The size is set to 15 through the setter and then 13 is written to the public field. The
     * description is cleared through its setter and then the caller's text is written to the
     * field. The field writes come last.
     */
    public void setChartTexts(String noDataText, String noDataTextDescription) {
        chart.setNoDataText(noDataText);
        chart.setNoDataTextSize(15);
        chart.noDataTextColor = 0x4CFFFFFF;
        chart.setNoDataTextColor(chart.noDataTextColor);
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.noDataTextDescription = noDataTextDescription;
        chart.noDataTextSize = 13;
    }

    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);

        chart.setDrawGridBackground(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);// 禁止缩放
        chart.setPinchZoom(true);

        // Each load passes this marker the current x labels, which works only while the marker
        // stays a HeartChartMarkerView.
        HeartChartMarkerView heartChartMarkerView = new HeartChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        chart.setMarkerView(heartChartMarkerView);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().setForm(Legend.LegendForm.LINE);
        chart.getXAxis().setDrawGridLines(false);

        int horizonGridColor = Color.parseColor("#A8D4DF");
        // 左边标识颜色
        int textColor = Color.parseColor("#A8D4DF");
        // 线的颜色
        int lineColor = Color.parseColor("#68B5C8");

        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setTextColor(textColor);
        chart.getAxisLeft().setGridColor(lineColor);
        chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getAxisLeft().setTextSize(14.0f);
        chart.getXAxis().setTextSize(14.0f);
        chart.getAxisLeft().setAxisLineColor(Color.parseColor("#68B5C8"));

        // The right axis is enabled with text and grid color 0, which is fully transparent, so it
        // draws nothing visible.
        chart.getAxisRight().setEnabled(true);
        chart.getAxisRight().setGridLineWidth(5f);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setTextColor(0);
        chart.getAxisRight().setGridColor(0);
        chart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        // The x axis starts with the left axis text color; a nonzero lineColor in a later load
        // replaces it.
        chart.getXAxis().setTextColor(chart.getAxisLeft().getTextColor());
        chart.getXAxis().setDrawLabels(true);
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setLabelsToSkip(0);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        chart.getXAxis().setDrawHighlightLabel(true);
        chart.getXAxis().setLabelOffset(-15.0F);

        chart.setExtraBottomOffset(32);
        chart.setExtraRightOffset(7);
        chart.setExtraLeftOffset(3);
        chart.setMinOffset(0);
        // Baseline top offset; attachBottom raises it to 35.
        chart.setExtraTopOffset(25);
        chart.setDoubleTapToZoomEnabled(false);
    }

    /**
     * Passes zeros for all three colors and false for attachBottom, so initChart's colors and
     * offsets stay and no head or tail jump is set.
     */
    public void setChartDataSimple(int progressHealthZone, ArrayList<XLabel> xValues,
                                   int[] data, int dataMinValue, float scale, int dataMaxValue) {
        setChartDataWithOffsets(progressHealthZone,
                xValues,
                data,
                dataMinValue,
                scale,
                dataMaxValue,
                0,
                0,
                0,
                false);
    }

    /**
     * Passes zero colors like the simple form, but goes through setChartDataWithStyle so the head
     * and tail jump rates reach the data set.
     */
    public void setChartData(int progressHealthZone, ArrayList<XLabel> xValues,
                             int[] data, int dataMinValue, float scale, int dataMaxValue, int headJumpRate, int tailJumpRate) {
        setChartDataWithStyle(progressHealthZone,
                xValues,
                data,
                dataMinValue,
                scale,
                dataMaxValue,
                0,
                0,
                0,
                headJumpRate,
                tailJumpRate,
                false);
    }

    public void setHighlightLineColor(int highlightLineColor) {
        this.highlightLineColor = highlightLineColor;
    }

    /**
     * Read when a data set is built, so a new color shows from the next load, not on the chart
     * already drawn.
     */
    private int highlightLineColor = 0x99ffffff;

    /**
     * A color argument of 0 means keep the current color, so fully transparent black cannot be
     * requested this way. Entries use the sample position as x, so data[i] lines up with
     * xValues.get(i).
     */
    public void setChartDataWithStyle(int progressHealthZone, ArrayList<XLabel> xValues,
                                      int[] data,
                                      int dataMinValue, float scale, int dataMaxValue, int lineColor,
                                      int textColor, int horizonGridColor, int headJumpRate, int tailJumpRate, boolean attachBottom) {

        if (attachBottom) {
            // Nothing here lowers the offset again, so a later call with attachBottom false still
            // keeps 35.
            chart.setExtraTopOffset(35);
        }

        // Bounds widen by one on each side. Samples from 60 to 99 give 59..100 and a middle of
        // 79.5, whose line sits at 79.5 while its label truncates to 79.
        int minValue = dataMinValue - 1;
        int maxValue = dataMaxValue + 1;
        float middle = minValue + ((float) maxValue - minValue) / 2;

        // Y轴
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < data.length; i++) {
            yVals.add(new Entry(data[i], i));
        }

        // 实际数据
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");

        // Only this variant sets the head and tail jump rates, drawn in white at alpha 102.
        set1.setHeadTailJump(headJumpRate, tailJumpRate, Color.argb(102, 255, 255, 255));
        // [2、增加线颜色]
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setHighLightColor(highlightLineColor);
        // [2、增加渐变色]
        set1.setDrawVerticalHighlightIndicator(true);
        // Zone colors use the widened minValue and maxValue, the same range the y axis gets below.
        applyHighlight(progressHealthZone, minValue, maxValue, set1);
        // 曲线的宽度
        set1.setLineWidth(2f);
        set1.setCircleColorHole(ContextCompat.getColor(getContext(), R.color.sleep_divider_color));

        // 圆点颜色
        set1.setCircleColor(Color.argb(255, 255, 255, 255));
        set1.setDrawCircleHole(false);
        // 圆点大小
        set1.setCircleRadius(3f);
        set1.setDrawValues(false);

        // 字体大小
        set1.setValueTextSize(9f);

        // 透明度
        set1.setFillAlpha(65);

        // 是否要阴影
        set1.setFillColor(Color.BLACK);
        set1.setHighlightEnabled(false);

        ArrayList<ILineDataSet> arraySet1 = new ArrayList<ILineDataSet>();
        arraySet1.add(set1);

        // 设置数据
        LineData lineData = new LineData(xValues, arraySet1);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setLabelCount(0, false);
        leftAxis.spacePercentTop = 0;
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setAxisMaxValue((float) maxValue);
        leftAxis.setAxisMinValue((float) minValue);

        LimitLine ll1 = new LimitLine(minValue, String.valueOf(minValue));
        LimitLine ll2 = new LimitLine(middle, String.valueOf((int) middle));
        LimitLine ll3 = new LimitLine(maxValue, String.valueOf(maxValue));

        if (attachBottom) {
            ll1.drawLabelBox = true;
            ll2.drawLabelBox = true;
            ll3.drawLabelBox = true;
        }

        // The limit lines are styled before horizonGridColor is applied further down, so their
        // line color comes from the grid color in effect before this call: initChart's color or a
        // previous load's horizonGridColor.
        leftAxis.addLimitLine(styleLimitLine(ll1, leftAxis, lineColor));
        leftAxis.addLimitLine(styleLimitLine(ll2, leftAxis, lineColor));
        leftAxis.addLimitLine(styleLimitLine(ll3, leftAxis, lineColor));

        if (textColor != 0) {
            leftAxis.setTextColor(textColor);
        }

        if (lineColor != 0) {
            chart.getXAxis().setTextColor(lineColor);
        }
        chart.getXAxis().setDrawAxisLine(false);

        // 设置数据
        chart.setData(lineData);

        // Runs after setData, so the new data animates over 2000 ms.
        chart.animateX(2000, Easing.EasingOption.EaseInOutQuart);

        if (horizonGridColor != 0) {
            leftAxis.setGridColor(horizonGridColor);
            chart.getXAxis().setAxisLineColor(horizonGridColor);
        }

        ((HeartChartMarkerView) chart.getMarkerView()).setxVals(xValues);

    }

    /**
     * Performs the same steps as setChartDataWithStyle except that no head or tail jump is set on
     * the data set.
     */
    public void setChartDataWithOffsets(int progressHealthZone, ArrayList<XLabel> xValues,
                                        int[] data,
                                        int dataMinValue, float scale, int dataMaxValue, int lineColor,
                                        int textColor,
                                        int horizonGridColor, boolean attachBottom) {
        if (attachBottom) {
            chart.setExtraTopOffset(35);
        }

        int minValue = dataMinValue - 1;
        int maxValue = dataMaxValue + 1;
        float middle = minValue + ((float) maxValue - minValue) / 2;

        // Y轴
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < data.length; i++) {
            yVals.add(new Entry(data[i], i));
        }

        // 实际数据
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");

        // [2、增加线颜色]
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setHighLightColor(highlightLineColor);
        // [2、增加渐变色]
        set1.setDrawVerticalHighlightIndicator(true);
        applyHighlight(progressHealthZone, minValue, maxValue, set1);
        // 曲线的宽度
        set1.setLineWidth(2f);
        set1.setCircleColorHole(ContextCompat.getColor(getContext(), R.color.sleep_divider_color));

        // 圆点颜色
        set1.setCircleColor(Color.argb(255, 255, 255, 255));
        set1.setDrawCircleHole(false);
        // 圆点大小
        set1.setCircleRadius(3f);
        set1.setDrawValues(false);

        // 字体大小
        set1.setValueTextSize(9f);

        // 透明度
        set1.setFillAlpha(65);

        // 是否要阴影
        set1.setFillColor(Color.BLACK);
        set1.setHighlightEnabled(false);

        ArrayList<ILineDataSet> arraySet1 = new ArrayList<ILineDataSet>();
        arraySet1.add(set1);

        // 设置数据
        LineData lineData = new LineData(xValues, arraySet1);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setLabelCount(0, false);
        leftAxis.spacePercentTop = 0;
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setEnabled(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setAxisMaxValue((float) maxValue);
        leftAxis.setAxisMinValue((float) minValue);

        LimitLine ll1 = new LimitLine(minValue, String.valueOf(minValue));
        LimitLine ll2 = new LimitLine(middle, String.valueOf((int) middle));
        LimitLine ll3 = new LimitLine(maxValue, String.valueOf(maxValue));

        if (attachBottom) {
            ll1.drawLabelBox = true;
            ll2.drawLabelBox = true;
            ll3.drawLabelBox = true;
        }

        leftAxis.addLimitLine(styleLimitLine(ll1, leftAxis, lineColor));
        leftAxis.addLimitLine(styleLimitLine(ll2, leftAxis, lineColor));
        leftAxis.addLimitLine(styleLimitLine(ll3, leftAxis, lineColor));

        if (textColor != 0) {
            leftAxis.setTextColor(textColor);
        }

        if (lineColor != 0) {
            chart.getXAxis().setTextColor(lineColor);
        }
        chart.getXAxis().setDrawAxisLine(false);

        // 设置数据
        chart.setData(lineData);

        chart.animateX(2000, Easing.EasingOption.EaseInOutQuart);

        if (horizonGridColor != 0) {
            leftAxis.setGridColor(horizonGridColor);
            chart.getXAxis().setAxisLineColor(horizonGridColor);
        }

        ((HeartChartMarkerView) chart.getMarkerView()).setxVals(xValues);

    }

    /**
     * A nonzero lineColor sets both the text and line color, but the two setLineColor calls that
     * follow replace the line color with the axis grid color. Only the text keeps lineColor; with
     * lineColor 0 the text stays #A8D4DF.
     */
    private LimitLine styleLimitLine(LimitLine limitLine, YAxis leftAxis, int lineColor) {
        limitLine.setLineWidth(leftAxis.getGridLineWidth());
        limitLine.setTextColor(Color.parseColor("#A8D4DF"));

        if (lineColor != 0) {
            limitLine.setTextColor(lineColor);
            limitLine.setLineColor(lineColor);
        }

        limitLine.setTextSize(14.0F);// 文字大小

        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);

        limitLine.setLineColor(leftAxis.getAxisLineColor());
        limitLine.setLineColor(leftAxis.getGridColor());

        limitLine.setLabelPadding(4f);

        return limitLine;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        chart.setHighlightPerDragEnabled(enabled);
    }

    /**
     * Public and static, so code outside this view can color any LineDataSet by zone. It hands the
     * health zone and y bounds to HeartRateChart.fillZoneColors.
     */
    public static void applyHighlight(int healthZone, float chartMinY, float chartMaxY, LineDataSet lineDataSet) {
        HeartRateChart.fillZoneColors(healthZone, chartMinY, chartMaxY, lineDataSet);
    }
}
