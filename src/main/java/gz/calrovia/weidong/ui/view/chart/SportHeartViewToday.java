/*
 * Hosts a heart-rate line chart from the chartline layout, styled once at construction with teal
 * axis colors, a heart marker view, and X labels inside the bottom of the plot. Callers change the
 * no-data text and highlight-on-drag through pass-through setters. No data is loaded in this
 * class.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.HeartChartMarkerView;

/**
 * 心跳图表显示
 */
public class SportHeartViewToday extends LinearLayout {

	private LineChart lineChart;
    private int highlightLineColor = 0x99FFFFFF;

    public void setHighlightLineColor(int highlightLineColor) {
        this.highlightLineColor = highlightLineColor;
    }

    public SportHeartViewToday(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
    }

    public SportHeartViewToday(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
    }

	public SportHeartViewToday(Context context) {
		super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
	}
    public void setNoDataText(String text) {
        lineChart.setNoDataText(text);
    }
    /**
     * Resolves the string resource through this view's context before handing the text to the
     * chart.
     */
    public void setNoDataText(@StringRes int resId) {
        lineChart.setNoDataText(this.getContext().getString(resId));
    }

    private void setupChart() {
        // The chartline layout must be inflated first, as each constructor does, and its
        // R.id.chart view must be a LineChart for this cast.
        lineChart = (LineChart) findViewById(R.id.chart);

        lineChart.setDrawGridBackground(false);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(true);

        HeartChartMarkerView markerView = new HeartChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        // The chart draws this marker, built from chart_marker_heart_view, at a highlighted value.
        lineChart.setMarkerView(markerView);

        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getLegend().setForm(Legend.LegendForm.LINE);
        lineChart.getXAxis().setDrawGridLines(false);
        Color.parseColor("#A8D4DF");

        lineChart.getAxisLeft().setDrawAxisLine(false);
        lineChart.getAxisLeft().setTextColor(Color.parseColor("#A8D4DF"));
        lineChart.getAxisLeft().setGridColor(Color.parseColor("#68B5C8"));

        lineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        lineChart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        lineChart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        lineChart.getAxisLeft().setTextSize(14f);
        lineChart.getXAxis().setTextSize(14f);
        lineChart.getAxisLeft().setAxisLineColor(Color.parseColor("#68B5C8"));
        // The right axis is turned on, but its line is off and its text and grid are transparent,
        // so none of it shows even with a 5 grid width.
        lineChart.getAxisRight().setEnabled(true);
        lineChart.getAxisRight().setGridLineWidth(5f);
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisRight().setTextColor(Color.TRANSPARENT);
        lineChart.getAxisRight().setGridColor(Color.TRANSPARENT);
        lineChart.getAxisRight().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        lineChart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        // Copies the left-axis text color set above, so the X labels match it; if this line ran
        // before that setter, it would copy the earlier color instead.
        lineChart.getXAxis().setTextColor(lineChart.getAxisLeft().getTextColor());
        lineChart.getXAxis().setDrawLabels(true);
        lineChart.getLegend().setEnabled(false);
        lineChart.getXAxis().setLabelsToSkip(0);
        // Replaces the BOTTOM position set near the start of setupChart, since only the last
        // assignment holds; it works together with the negative label offset and the 32 extra
        // bottom offset below.
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        lineChart.getXAxis().setDrawHighlightLabel(true);
        lineChart.getXAxis().setLabelOffset(-15f);

        lineChart.setExtraBottomOffset(32f);
        lineChart.setExtraRightOffset(7f);
        lineChart.setExtraLeftOffset(3f);
        // A minimum offset of 0 with only small left and right extras keeps the plot close to the
        // view edges.
        lineChart.setMinOffset(0f);
        lineChart.setExtraTopOffset(25f);
        lineChart.setDoubleTapToZoomEnabled(false);
    }
    public void setHighlightPerDragEnabled(boolean enabled) {
        // Passes the flag straight to the chart, which then moves the highlight as the user drags
        // when it is enabled.
        this.lineChart.setHighlightPerDragEnabled(enabled);
    }
}
