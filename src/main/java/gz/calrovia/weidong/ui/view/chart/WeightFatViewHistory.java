/*
 * Wraps a weight history LineChart in a LinearLayout. Each constructor inflates the chartline
 * layout, and initChart then finds the chart and sets its look and touch handling: only the left
 * axis is shown, x labels are hidden, scaling is off and the weight marker view is attached. Data
 * is put in from outside through getmChart, and setGoalLine should follow it, since it reads the
 * left axis range that the data produced. The chart reports selections to this view, which passes
 * them to the ChartSelectionListener with the x index shifted back by leadingPadCount.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.WeightChartHistoryMarkerView;

/**
 * 体重历史数据折线图
 */
public class WeightFatViewHistory extends LinearLayout implements OnChartValueSelectedListener {
    protected ChartSelectionListener selectionListener;
    /**
     * Placeholder points ahead of the real data. Nothing in this class writes it, so it stays 0
     * unless other code in the package sets it, and at 0 every selection is passed on unshifted.
     */
    int leadingPadCount;
    private LineChart chart;
    // 一屏显示的x轴数据点个数
    private int oneScreenXValCount = 30;

    public void setmOneScreenXValCount(int oneScreenXValCount) {
        this.oneScreenXValCount = oneScreenXValCount;
    }

    public WeightFatViewHistory(Context context) {
        super(context);
        // Inflating must come before initChart, which looks up R.id.chart among the inflated
        // children; all three constructors keep this order.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }


    public WeightFatViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public WeightFatViewHistory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    // 图表样式与交互设置
    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setIsDrag(true);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(true);
        //无描述文本
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setNoDataText(getContext().getString(R.string.common_history_unrecorded));
        chart.setNoDataTextSize(13);
        chart.setNoDataTextColor(0x85ffffff);

        // 设置是否可以触摸
        chart.setTouchEnabled(true);
        // 是否可以拖拽
        chart.setDragEnabled(true);

        // 是否可以缩放
        chart.setScaleEnabled(false);

        // 是否可以双指缩放
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.getLegend().setForm(Legend.LegendForm.LINE);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setTextColor(Color.argb(127, 255, 255, 255));
        chart.getAxisLeft().setGridColor(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getAxisLeft().setLabelOffset(-3f);
        chart.getXAxis().setDrawLabels(true);

        chart.getLegend().setEnabled(false);
        chart.getXAxis().setLabelsToSkip(0);

        chart.setExtraTopOffset(10);


        // The chart calls back onValueSelected on select and onNothingSelected on clear, and both
        // forward to selectionListener.
        chart.setOnChartValueSelectedListener(this);

        chart.setDragDecelerationEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));


        chart.getXAxis().setDrawLabels(false);

        chart.getXAxis().setDrawBackground(true);
        // 30 dp is converted to pixels for the screen's density before it is given to the axis.
        chart.getXAxis().setSpaceBetweenLabels((float) DisplayUtils.dip2px(getContext(), 30f));
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setAvoidFirstLastClipping(true);


        chart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getAxisLeft().setTextSize(13f);
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().setTextSize(13f);

        chart.setExtraBottomOffset(15f);
        chart.setMinOffset(0f);

        chart.getXAxis().setLabelOffset(20f);


        // Marker drawn at the highlighted point, built from the weight marker layout.
        WeightChartHistoryMarkerView markerView = new WeightChartHistoryMarkerView(getContext(), R.layout.chart_marker_weight_view);


        chart.setMarkerView(markerView);

    }

    public LineChart getmChart() {
        return chart;
    }

    public void setOnChartValueSelectedListener(ChartSelectionListener l) {
        this.selectionListener = l;
    }

    // 图表选中回调
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Data set indexes above 0 become 0, so the listener is always given the first data set's
        // index.
        if (dataSetIndex > 0) {
            dataSetIndex = 0;
        }
        int xAxis = ((LineData) chart.getData()).getDataSetByIndex(dataSetIndex).getEntryCount() - 1;
        int dDayAndDataCount = xAxis - oneScreenXValCount / 2;
        int dSelectDay = oneScreenXValCount / 2;
        System.out.println("~~~mOneScreenXValCount~~~" + oneScreenXValCount);

        if (selectionListener != null) {
            // Example: with leadingPadCount 30, a tap at x index 32 reports 2, its place within
            // the real data, while a tap at index 10 falls in the padding and is dropped.
            if (leadingPadCount <= 0 || e.getXIndex() - leadingPadCount >= 0)
                selectionListener.onPointSelected(e.getXIndex() - leadingPadCount, dataSetIndex, h);
        }
    }

    @Override
    public void onNothingSelected() {
        if (selectionListener != null)
            selectionListener.onSelectionCleared();
    }

    /**
     * Reads the left axis range left by the current data, so call it after the data is set. Old
     * limit lines are removed before the null check, so without data the call only clears the
     * previous goal line.
     */
    public void setGoalLine(float goal) {
        YAxis yAxis = chart.getAxisLeft();
        float max = yAxis.getAxisMaximum();
        float min = yAxis.getAxisMinimum();
        yAxis.removeAllLimitLines();
        if (chart.getData() != null) {
            // 目标值超出Y轴范围时，目标线画在范围之外
            float linePosition;
            // Example: with max 80 and min 60, a goal of 90 is drawn at 80 + 20 / 5 = 84. A goal
            // of 50 is drawn at 60 - 4 = 56, and the axis minimum is lowered to 56. In that lower
            // branch, a fifth of the range smaller than 1 is replaced by 1.
            if (goal > max) {
                linePosition = max + (goal < 1 ? 1 : ((max - min) / 5));
            } else if (goal < min) {
                float temp = (max - min) / 5;
                linePosition = min - (temp < 1 ? 1 : temp);
                yAxis.setAxisMinValue(linePosition);
            } else {
                linePosition = goal;
            }

            //  goal线
            LimitLine goalLine = new LimitLine(linePosition, String.format("%.0f", goal), BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_box));
            goalLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
            goalLine.setLineWidth(1f);
            goalLine.enableDashedLine(10f, 0f, 0f);
            goalLine.setTextSize(13f);
            goalLine.setTypeface(CalroviaApplication.getCircleTypeface());
            goalLine.setTextColor(0xFFFFFFFF);
            goalLine.setLineColor(0xFF2BD1C2);

            yAxis.addLimitLine(goalLine);
            // Recomputes the chart so the new limit line and any lowered axis minimum are applied.
            chart.notifyDataSetChanged();
        }
    }
}
