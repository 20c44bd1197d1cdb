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
    private Context context;

	public SleepChartThumbnail(Context context, AttributeSet attrs) {
		super(context, attrs);
        // The context is kept because setupChart reads the no-data string from it, so it must be
        // assigned before setupChart runs.
        this.context = context;
        // The inflated layout must contain a BarChart with id chart; setupChart casts it without a
        // null check.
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

	/**
	 * Only styles the chart and never sets data, so the no-data text stays on screen until a
	 * caller supplies data to barChart.
	 */
	private void setupChart() {
        barChart = (BarChart) findViewById(R.id.chart);
        barChart.setDrawGridBackground(false);
        barChart.setNoDataText(context.getString(R.string.sleep_no_data));
        barChart.setNoDataTextSize(14);
        barChart.setNoDataTextColor(Color.argb(140, 255, 255, 255));

        YAxis leftAxis = barChart.getAxisLeft();
        // The left axis is fixed to the range 0 to 3, so values outside it are drawn clipped or
        // off scale.
        leftAxis.e(0f);
        leftAxis.f(3f);
        leftAxis.h(true);
        leftAxis.d(Color.WHITE);

        barChart.setDescription("");
        barChart.setNoDataTextDescription("");
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(true);

        barChart.getAxisRight().g(false);
        barChart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        barChart.getLegend().g(false);
        barChart.getXAxis().a(false);
        barChart.getAxisLeft().b(false);
        barChart.getAxisLeft().d(Color.argb(153, 255, 255, 255));
        barChart.getAxisLeft().a(false);

        barChart.getXAxis().a(CalroviaApplication.getCircleTypeface());
        barChart.getAxisLeft().a(CalroviaApplication.getCircleTypeface());
        barChart.getAxisLeft().d(false);
        barChart.getAxisLeft().a(false);

        // Repeats the bottom position set above; either call alone gives the same result.
        barChart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().h(true);
        barChart.getXAxis().b(false);

        barChart.getXAxis().d(Color.argb(153, 255, 255, 255));
        barChart.getXAxis().d(14f);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getAxisRight().g(false);
        barChart.getXAxis().g(false);
        barChart.getAxisRight().g(false);
	}

}
