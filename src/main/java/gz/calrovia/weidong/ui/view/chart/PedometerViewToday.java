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
import com.github.mikephil.charting_v1_0.d.b.a;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.q;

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
        // Raw field writes on the chart; the same value is then passed to the no-data text color.
        chart.W = -5903361;
        chart.ab = 13;
        chart.setNoDataTextColor(chart.W);

        PedometerChartMarkerView mv = new PedometerChartMarkerView(getContext(), R.layout.chart_marker_pedometer_view);
        chart.setMarkerView(mv);

        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(Color.argb(153, 255, 255, 255));
        chart.getAxisLeft().a(Color.argb(51, 255, 255, 255));
        chart.getAxisLeft().a(new HideZeroKiloFormatterAlt());

        chart.getAxisRight().b(false);
        chart.getAxisRight().d(Color.TRANSPARENT);
        chart.getAxisRight().a(0);
        chart.getAxisRight().a(new EmptyFormatter());
        chart.getAxisLeft().d(14f);

        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().a(false);
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        // Copies the left axis value so both axes use the same setting.
        chart.getXAxis().d(chart.getAxisLeft().v());
        chart.getXAxis().d(true);
        chart.getXAxis().g(0);
        chart.getAxisLeft().a(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().a(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().d(14f);
        chart.getXAxis().a(new TimeLabelFormatter());

        chart.getXAxis().b(false);
        chart.getXAxis().c(3f);

        chart.getLegend().g(false);
        chart.setExtraBottomOffset(15);
        chart.setExtraTopOffset(40);

        chart.setDoubleTapToZoomEnabled(false);
    }

    public void updateData(ArrayList<q> xVals,float[] yVals,float minY,float maxY) {

        ((TimeLabelFormatter) chart.getXAxis().D()).setXVals(xVals);

        ArrayList<BarEntry> yVals_entry_1 = new ArrayList<>();



        for(int i = 0; i < yVals.length; i++)
        {
            // Each bar's x index is its position in yVals, so yVals is expected to line up with
            // xVals.
            yVals_entry_1.add(new BarEntry((float)yVals[i], i));
        }

        com.github.mikephil.charting_v1_0.data.b set1 = new com.github.mikephil.charting_v1_0.data.b(yVals_entry_1, "DataSet 1");
        set1.d(Color.argb(178, 255, 255, 255));
        set1.b(Color.WHITE);
        set1.a(45f);
        set1.b(true);
        set1.a(new DashPathEffect(new float[]{6, 6}, 1));
        set1.b(3f);
        ArrayList<a> dataSets = new ArrayList<>();
        dataSets.add(set1);
        com.github.mikephil.charting_v1_0.data.a data = new com.github.mikephil.charting_v1_0.data.a(xVals,dataSets);

        YAxis yLeft = chart.getAxisLeft();
        yLeft.i();
        yLeft.a(3, true);
        yLeft.h(false);
        // The same settings go on the right axis below so both axes have the same range and the
        // bars line up with the left-axis labels.
        yLeft.a(10f, 0f, 0f);
        yLeft.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeft.e(false);
        yLeft.f(maxY);
        yLeft.e(minY);

        YAxis yRight = chart.getAxisRight();
        yRight.i();
        yRight.a(3, true);
        yRight.h(false);
        yRight.a(10f, 0f, 0f);
        yRight.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yRight.e(false);
        yRight.f(maxY);
        yRight.e(minY);
        chart.setData(data);
        // Each update replays a 2000 ms animation.
        chart.a(2000, Easing.EasingOption.EaseInOutQuart);

        chart.postInvalidate();
    }

    public void setHighlightPerDragEnabled(boolean highlightPerDragEnabled) {
        chart.setHighlightPerDragEnabled(highlightPerDragEnabled);
    }

}
