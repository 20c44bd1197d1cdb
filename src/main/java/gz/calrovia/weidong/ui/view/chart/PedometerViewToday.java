/*
 * Draws today's step values as an animated bar chart, with one bar per value at its array position
 * and a marker view shown on highlight. initChart fixes the styling once, including a
 * TimeLabelFormatter on the x axis. updateData then gives that formatter the labels, builds a
 * single data set, pins both y axes to the caller's range and animates the bars in.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.XLabel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.formatter.TimeLabelFormatter;
import gz.calrovia.weidong.ui.view.chart.formatter.EmptyFormatter;
import gz.calrovia.weidong.ui.view.chart.formatter.HideZeroKiloFormatterAlt;
import gz.calrovia.weidong.ui.view.chart.marker.PedometerChartMarkerView;

import java.util.ArrayList;

/**
 * 计步今日柱状图
 */
public class PedometerViewToday extends LinearLayout {
    /**
     * 图表
     */
    private BarChart chart;


    /**
     * Each constructor inflates R.layout.chartbar before initChart, because initChart finds
     * R.id.chart in that layout.
     */
    public  PedometerViewToday(Context context)
    {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    public  PedometerViewToday(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    public  PedometerViewToday(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    /**
     * Style is set once here; updateData only changes data, axis ranges and limit lines.
     */
    private void initChart() {
        chart = (BarChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(false);
        // // no description text
        chart.setDescription("");
        chart.setNoDataTextDescription("");

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable dragging, disable scaling
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        chart.setNoDataText(getContext().getString(R.string.steps_no_data));
        chart.setNoDataTextSize(15);
        chart.noDataTextColor = -5903361;
        chart.noDataTextSize = 13;
        chart.setNoDataTextColor(chart.noDataTextColor);

        // The marker view is built from its own layout and shown for the highlighted bar.
        PedometerChartMarkerView mv = new PedometerChartMarkerView(getContext(), R.layout.chart_marker_pedometer_view);
        chart.setMarkerView(mv);

        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setTextColor(Color.argb(153, 255, 255, 255));
        chart.getAxisLeft().setGridColor(Color.argb(51, 255, 255, 255));
        chart.getAxisLeft().setValueFormatter(new HideZeroKiloFormatterAlt());

        // The right axis gets no line, transparent text, grid colour 0 (fully transparent) and
        // EmptyFormatter, so none of it shows, while updateData still gives it the same range as
        // the left axis.
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setTextColor(Color.TRANSPARENT);
        chart.getAxisRight().setGridColor(0);
        chart.getAxisRight().setValueFormatter(new EmptyFormatter());
        chart.getAxisLeft().setTextSize(14f);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        // X labels copy the left axis text colour set above, so this line must stay after that
        // setting.
        chart.getXAxis().setTextColor(chart.getAxisLeft().getTextColor());
        chart.getXAxis().setDrawLabels(true);
        chart.getXAxis().setLabelsToSkip(0);
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().setTextSize(14f);
        // updateData casts the x-axis formatter to TimeLabelFormatter, so setting another
        // formatter type here makes updateData throw ClassCastException.
        chart.getXAxis().setValueFormatter(new TimeLabelFormatter());

        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setLabelOffset(3f);

        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(15);
        chart.setExtraTopOffset(40);

        chart.setDoubleTapToZoomEnabled(false);
    }

    /**
     * Replaces the data outright: value i goes to x index i with no padding, and xVals serves both
     * the formatter and the bar data. minY and maxY fix both axes instead of letting the chart fit
     * them to the values.
     */
    public void updateData(ArrayList<XLabel> xVals,float[] yVals,float minY,float maxY) {

        ((TimeLabelFormatter) chart.getXAxis().getValueFormatter()).setXVals(xVals);

        ArrayList<BarEntry> yVals_entry_1 = new ArrayList<>();



        for(int i = 0; i < yVals.length; i++)
        {
            yVals_entry_1.add(new BarEntry((float)yVals[i], i));
        }

        com.github.mikephil.charting_v1_0.data.BarDataSet set1 = new com.github.mikephil.charting_v1_0.data.BarDataSet(yVals_entry_1, "DataSet 1");
        set1.setHighLightColor(Color.argb(178, 255, 255, 255));
        set1.setBarShadowColor(Color.WHITE);
        set1.setBarSpacePercent(45f);
        set1.setDrawBarShadow(true);
        set1.setHighlightDashPathEffect(new DashPathEffect(new float[]{6, 6}, 1));
        set1.setHighlightLineWidth(3f);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        com.github.mikephil.charting_v1_0.data.BarData data = new com.github.mikephil.charting_v1_0.data.BarData(xVals,dataSets);

        YAxis yLeft = chart.getAxisLeft();
        // Any limit lines are dropped on every update.
        yLeft.removeAllLimitLines();
        yLeft.setLabelCount(3, true);
        yLeft.setDrawLimitLinesBehindData(false);
        yLeft.enableGridDashedLine(10f, 0f, 0f);
        yLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeft.setStartAtZero(false);
        yLeft.setAxisMaxValue(maxY);
        yLeft.setAxisMinValue(minY);

        // The right axis mirrors the left axis range and label count, so both describe one scale.
        YAxis yRight = chart.getAxisRight();
        yRight.removeAllLimitLines();
        yRight.setLabelCount(3, true);
        yRight.setDrawLimitLinesBehindData(false);
        yRight.enableGridDashedLine(10f, 0f, 0f);
        yRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yRight.setStartAtZero(false);
        yRight.setAxisMaxValue(maxY);
        yRight.setAxisMinValue(minY);
        chart.setData(data);
        // The 2000 ms x animation runs again on every update.
        chart.animateX(2000, Easing.EasingOption.EaseInOutQuart);

        chart.postInvalidate();
    }

    /**
     * Passes straight to the chart; when enabled, dragging moves the highlight.
     */
    public void setHighlightPerDragEnabled(boolean highlightPerDragEnabled) {
        chart.setHighlightPerDragEnabled(highlightPerDragEnabled);
    }

}
