/*
 * Builds a small sleep bar chart from the shared chartbar layout and styles it once at
 * construction: a fixed 0 to 3 value range, no legend, no description, hidden left-axis labels,
 * and the right and X axes turned off. Each constructor inflates the layout and then calls
 * setupChart, which looks up the chart view and configures it. The class never loads data itself;
 * the package-visible barChart field is the only way to reach the chart.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * 睡眠数据图表显示
 * 已废弃，不要再使用
 */
@Deprecated
public class SleepChartThumbnail extends LinearLayout {

	BarChart barChart;
    /**
     * Kept so that setupChart can read the no-data string; every constructor assigns it before
     * calling setupChart, which would otherwise dereference null.
     */
    private Context context;

	public SleepChartThumbnail(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
		setupChart();
	}

	public SleepChartThumbnail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
		setupChart();
	}

	public SleepChartThumbnail(Context context) {
		super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
		setupChart();
	}

	private void setupChart() {
        // The cast relies on R.id.chart in the chartbar layout being a BarChart, and the lookup
        // only works because each constructor has already inflated that layout.
        barChart = (BarChart) findViewById(R.id.chart);
        barChart.setDrawGridBackground(false);
        barChart.setNoDataText(context.getString(R.string.sleep_no_data));
        barChart.setNoDataTextSize(14);
        barChart.setNoDataTextColor(Color.argb(140, 255, 255, 255));

        YAxis leftAxis = barChart.getAxisLeft();
        // The value range is pinned to 0 through 3 instead of being derived from data, so bar
        // heights are always read against the same scale.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(3f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setTextColor(Color.WHITE);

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
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        // With the X axis, the right axis and the left-axis labels all off, the thumbnail shows
        // only bars, or the no-data text, with no axis text.
        barChart.getXAxis().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
	}

}
