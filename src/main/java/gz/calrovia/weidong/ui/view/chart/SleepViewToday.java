/*
 * Draws one night's sleep as a row of touching bars colored by sleep state, with a marker view for
 * the touched bar. setupChart fixes the value axis at 0 to 3, hides the axis lines and value
 * labels, and attaches a SleepChartMarkerView. showSleepData hands the segment list to that
 * marker, turns each state code into a height and a color, and replaces the chart data.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.BarEntryWithColor;
import com.github.mikephil.charting_v1_0.data.BarDataSet;
import com.github.mikephil.charting_v1_0.data.XLabel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.SleepChartMarkerView;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import java.util.ArrayList;

/**
 * 当天睡眠状态图表显示
 */
public class SleepViewToday extends LinearLayout {

	BarChart barChart;

	public SleepViewToday(Context context, AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        setupChart();
	}

	public SleepViewToday(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        setupChart();
	}

	public SleepViewToday(Context context) {
		super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        setupChart();
	}

	private void setupChart() {
		// This only works after the chartbar layout is inflated, which every constructor does
		// before calling setupChart.
		barChart = (BarChart) findViewById(R.id.chart);
		barChart.setDrawGridBackground(false);
        // The no-data strings are read through the application instance, not through this view's
        // context.
        barChart.setNoDataText(CalroviaApplication.getInstance().getString(R.string.sleep_no_data));
        barChart.noDataTextColor = 0x4CFFFFFF;
        barChart.noDataTextDescription = CalroviaApplication.getInstance().getString(R.string.sleep_wear_suggestion);
        barChart.noDataTextSize = 11;
        barChart.setNoDataTextSize(15);
        barChart.setNoDataTextColor(barChart.noDataTextColor);

        YAxis leftAxis = barChart.getAxisLeft();
        // With the range fixed at 0 to 3, bars of height 3 fill the chart and bars of height 2
        // leave the top third empty, which sets deep sleep apart from the other states.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(3f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTextColor(Color.WHITE);
        barChart.setExtraBottomOffset(10f);
        barChart.setExtraTopOffset(40f);
        barChart.setDescription("");
        barChart.setNoDataTextDescription("");
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(true);

        barChart.getAxisRight().setEnabled(false);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getLegend().setEnabled(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawAxisLine(false);
        barChart.getAxisLeft().setTextColor(Color.argb(153, 255, 255, 255));
        barChart.getAxisLeft().setDrawGridLines(false);

        barChart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        barChart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisLeft().setDrawGridLines(false);

        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().setDrawHighlightLabel(true);
        barChart.getXAxis().setDrawAxisLine(false);

        barChart.getXAxis().setTextColor(Color.argb(153, 255, 255, 255));
        barChart.getXAxis().setTextSize(14f);

        barChart.getAxisLeft().setLabelOffset(-31f);
        barChart.setDoubleTapToZoomEnabled(false);
        SleepChartMarkerView markerView = new SleepChartMarkerView(getContext(), R.layout.chart_marker_sleep_view);
        barChart.setMarkerView(markerView);
	}

	/**
	 * These are static, so all instances share them; showSleepData reloads them from resources on
	 * every call before using them.
	 */
	private static int deepColor,shallowColor,wakeColor;

    /**
     * 设置睡眠数据
     */
    public void showSleepData(ArrayList<XLabel> xLabels, int[] arrangedData, ArrayList<SleepSegment> segments) {

        // Skipping size − 2 labels between drawn ones leaves only the first and last label; with
        // 10 labels, indexes 0 and 9 are drawn.
        barChart.getXAxis().setLabelsToSkip(xLabels.size() - 2);
        ((SleepChartMarkerView) barChart.getMarkerView()).segments = segments;
        deepColor = getContext().getResources().getColor(R.color.sleep_deep);
        shallowColor = getContext().getResources().getColor(R.color.sleep_shallow);
        wakeColor = getContext().getResources().getColor(R.color.sleep_wake);

        ArrayList<BarEntry> dataEntry = new ArrayList<BarEntry>();
        for (int i = 0; i < arrangedData.length; i++) {
            // Codes map to a height and a color: 1 is wake at 3, 2 is shallow at 3, and 3 is deep
            // at 2. Any other code keeps its own value as the height and gets the wake color, so
            // [1, 3, 0] gives 3 wake, 2 deep and 0 wake. Each bar's x is its array index.
            int color = wakeColor;
            float value = arrangedData[i];
            switch (arrangedData[i]){
                case 1: color = wakeColor;value = 3;break;
                case 2: color = shallowColor;value = 3;break;
                case 3: color = deepColor;value = 2;break;
            }

            BarEntryWithColor barentry = new BarEntryWithColor(value, i, color);
            dataEntry.add(barentry);
        }

        BarDataSet valueSet1 = new BarDataSet(dataEntry, "DataSet 1");
        // Zero spacing makes neighbouring bars touch, so a run of one state forms a continuous
        // block.
        valueSet1.setBarSpacePercent(0f);
        valueSet1.setBarShadowColor(0);
        valueSet1.setDrawBarShadow(true);

        // The highlight line is dashed, 6 px on and 6 px off, starting 1 px into the pattern.
        float[] pattern = {6f,6f};
        DashPathEffect pathEffect = new DashPathEffect(pattern,1);
        valueSet1.setHighlightDashPathEffect(pathEffect);

        barChart.setDrawHighlightArrow(false);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(valueSet1);
        // Each call builds a new BarData from the given labels and replaces the chart's data with
        // it.
        com.github.mikephil.charting_v1_0.data.BarData data = new com.github.mikephil.charting_v1_0.data.BarData(xLabels, dataSets);
        barChart.setData(data);
    }

}
