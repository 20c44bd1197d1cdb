/*
 * Builds a line-chart view for the day's calories. Each constructor inflates the chartline layout
 * into this LinearLayout and then runs setupChart, which finds the LineChart inside it and sets
 * its styling, touch behaviour, marker and axes once. No data is supplied here. Callers reach the
 * chart only through the public setters, which either forward to the configured chart or store a
 * colour.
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
import gz.calrovia.weidong.ui.view.chart.marker.CalorieChartMarkerView;

/**
 * <p>创建描述:卡路里图表</p>
 */
public class CalorieViewToday extends LinearLayout {
    private LineChart chart;
    private int highlightLineColor = 0x99FFFFFF;

    public CalorieViewToday(Context context) {
        super(context);
        // Inflation has to come before setupChart, because setupChart looks up R.id.chart among
        // the children this call adds; all three constructors keep this order.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
    }

    public CalorieViewToday(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
    }

    public CalorieViewToday(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
    }

    /**
     * Replaces the no-data message that setupChart installs; it dereferences chart, so it relies
     * on a constructor having already run setupChart.
     */
    public void setNoDataText(String text){
        chart.setNoDataText(text);
    }

    /**
     * Resolves the string resource with the view's own context and forwards it, exactly like the
     * String overload.
     */
    public void setNoDataText(@StringRes int resId){
        chart.setNoDataText(getContext().getString(resId));
    }


    /**
     * Runs once per instance from a constructor and assigns chart, which every public method of
     * this class then uses.
     */
    private void setupChart(){
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.setNoDataText(getContext().getString(R.string.common_today_unrecorded));
        chart.setNoDataTextSize(14);
        chart.setNoDataTextColor(android.graphics.Color.argb(463, 255, 255, 255));

        chart.setDescription("");

        chart.setNoDataTextDescription("");

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true); //是否可以拖动
        chart.setScaleEnabled(false); //是否可以缩放
        chart.setPinchZoom(true);

        //注解
        CalorieChartMarkerView mv = new CalorieChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        chart.setMarkerView(mv);

        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().setForm(Legend.LegendForm.LINE);

        chart.getXAxis().setDrawGridLines(false);

        // Colour for the left-axis labels; the X-axis labels copy it further down.
        int LEFT_LINE_COLOR = Color.parseColor("#A8D4DF");

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(LEFT_LINE_COLOR); // left axis line color
        leftAxis.setGridColor(Color.parseColor("#68B5C8"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTypeface(CalroviaApplication.getCircleTypeface());

        chart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        leftAxis.setTextSize(14f); //字大小
        chart.getXAxis().setTextSize(14f);

        leftAxis.setAxisLineColor(Color.parseColor("#68B5C8"));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);
        // An ARGB value of 0 has alpha 0, which is why the right axis text and grid vanish even
        // though the axis stays enabled.
        rightAxis.setTextColor(0);//这样设置就看不到边线了
        rightAxis.setGridColor(0); //这样设置就看不到网格线了
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor)); //这里可以改成一个常量

        // Must run after leftAxis.setTextColor above, so the X labels take the same #A8D4DF
        // colour.
        chart.getXAxis().setTextColor(chart.getAxisLeft().getTextColor());
        chart.getXAxis().setDrawLabels(true);

        chart.getLegend().setEnabled(false);   // 关闭注释


        chart.getXAxis().setLabelsToSkip(0);
        // This later call replaces the BOTTOM position set earlier, so the X labels end up at the
        // bottom inside the plot area.
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        chart.getXAxis().setDrawHighlightLabel(true);

        chart.getXAxis().setBackgroundColor(-15);
        chart.setExtraBottomOffset(32);
        chart.setMinOffset(0);
        chart.setExtraTopOffset(25);
        chart.setDoubleTapToZoomEnabled(false);
    }

    /**
     * Only stores the colour in the field; this call does not touch the chart.
     */
    public void setHighlightLineColor(int highlightLineColor) {
        this.highlightLineColor = highlightLineColor;
    }

    /**
     * Forwards straight to the chart; setupChart never sets this flag, so until this is called the
     * chart keeps its own default.
     */
    public void setHighlightPerDragEnabled(boolean b) {
        chart.setHighlightPerDragEnabled(b);
    }

}
