/*
 * Draws a body-fat trend as a smoothed line chart with a marker for the selected point, and
 * forwards chart selections to a ChartSelectionListener. Callers pass labels and readings to
 * updateData, which finds the smallest positive and the largest reading. It turns each reading
 * into an Entry shifted one X slot to the right, fills gaps with the previous reading, tags those
 * gaps with a not-measured string, and adds a zero entry at each end. drawChart then builds the
 * data set on the right axis, sets both Y ranges from those extremes, and attaches the data with a
 * two-second X animation. It also passes the labels to the marker view, and the view itself acts
 * as the chart's selection listener.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.FatChartTodayMarkerView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * <p>创建描述:体脂称用的</p>
 */
public class FatViewTodayNew extends LinearLayout implements OnChartValueSelectedListener {

    private LineChart chart;
    /**
     * Copies of the extremes found by the last updateData call.
     */
    private float maxValue;
    private float minValue;
    /**
     * Null until setOnChartValueSelectedListener is called; both chart callbacks check for null
     * before forwarding.
     */
    protected ChartSelectionListener listener;
    /**
     * Context passed to the constructor, used for the string lookups in updateData and drawChart.
     */
    private Context context;

    public FatViewTodayNew(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
    }

    public FatViewTodayNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
    }

    public FatViewTodayNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        setupChart();
    }

    private void setupChart(){
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setNoDataText("");
        chart.setNoDataTextSize(14);
        chart.setNoDataTextColor(android.graphics.Color.argb(255, 165, 235, 255));
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);// 是否可以拖动
        chart.setScaleEnabled(false);// 是否可以缩放
        chart.setPinchZoom(true);

        //注解
        FatChartTodayMarkerView mv = new FatChartTodayMarkerView(getContext(), R.layout.chart_marker_fat_view);
        // drawChart later casts getMarkerView back to FatChartTodayMarkerView, so the marker set
        // here must stay of that type.
        chart.setMarkerView(mv);

        // All three axes are hidden, yet the left axis is still styled below, and both Y axes get
        // ranges in drawChart.
        chart.getAxisLeft().setEnabled(false);//去掉左侧坐标尺
        chart.getAxisRight().setEnabled(false);//去掉右侧坐标尺
        chart.getXAxis().setEnabled(false);//去掉X轴坐标尺

        chart.getLegend().setForm(Legend.LegendForm.LINE);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(Color.argb(127, 255, 255, 255)); // left axis line color
        leftAxis.setGridColor(android.graphics.Color.WHITE);
        leftAxis.setTextSize(13F); //字体大小
        leftAxis.setLabelOffset(-3F);//y轴文字坐标
        leftAxis.setTypeface(CalroviaApplication.getCircleTypeface());

        chart.getLegend().setEnabled(false); //不显示图例

        chart.setExtraTopOffset(0);
        chart.setExtraBottomOffset(0);

        chart.setDoubleTapToZoomEnabled(false); //双击是否放大

        //这么设置就可以调节上下边跟曲线最大最小值的距离
        chart.getViewPortHandler().setMinOffsetLeft(DisplayUtils.dpToPx(getContext(), 20));
        chart.getViewPortHandler().setMinOffsetRight(DisplayUtils.dpToPx(getContext(), 20));

        float offsetY = DisplayUtils.dpToPx(getContext(), -1);
        float offsetX = DisplayUtils.dpToPx(getContext(), 20);
    }


    public void updateData(LinkedList<XLabel> xVals, float[] yVals) {
        // Both scans run before the loop below, so they see the readings as passed in, not the
        // gap-filled values.
        float yMin = findMinPositive(yVals);
        float yMax = findMax(yVals);

        maxValue = yMax;
        minValue = yMin;

        LinkedList<Entry> values = new LinkedList<>();
        for (int i = 0; i < yVals.length; i++) {
            // Readings above zero are kept as they are; each entry sits at X index i + 1 because
            // slot 0 is taken by the leading zero entry added below.
            if (yVals[i] > 0) {
                values.add(new Entry(yVals[i], i + 1));
            } else {
                // A non-positive reading takes the previous value, which may itself have been
                // filled, so a run of gaps carries the last real reading forward. For example,
                // {20, 0, 0, 22} plots 20, 20, 20, 22. This writes into the caller's array, and a
                // gap at index 0 keeps its own value.
                if (i > 0) {
                    yVals[i] = yVals[i - 1];
                }
                // The third argument attaches the not-measured string to the entry as its data.
                values.add(new Entry(yVals[i], i + 1, context.getString(R.string.weight_not_fat_rate_measurement)));
            }
        }

        //用于多出显示两端的空白区域
        values.addFirst(new Entry(0.0f, 0));
        // values.size() is read after addFirst, so for n readings the closing entry gets X index n
        // + 1; for example, 4 readings give indices 0 to 5.
        values.addLast(new Entry(0.0f, values.size()));

        ArrayList<Entry> entryArray = new ArrayList<Entry>(values); //保留values的初始值
        drawChart(xVals, entryArray, yMax, yMin);
    }


    /**
     * yMax and yMin come from updateData. If there are no positive values, yMin is Float.MAX_VALUE
     * and yMax is Float.MIN_VALUE, so yMin is lowered to yMax to keep the axis ranges below usable.
     */
    public void drawChart(LinkedList<XLabel> xVals,
                          ArrayList<Entry> values, float yMax, float yMin) {
        if (yMin > yMax) {
            yMin = yMax;
        }

        // create a dataset and give it a type
        LineDataSet rightSet = new LineDataSet(values, context.getString(R.string.weight_fat));
        // The line is bound to the right axis, so the right axis range set below is the one that
        // places it vertically.
        rightSet.setAxisDependency(YAxis.AxisDependency.RIGHT);//有坐标轴
        rightSet.setLineColor(getResources().getColor(R.color.weight_fat_color));
        rightSet.setCircleColor(getResources().getColor(R.color.weight_fat_color));
        rightSet.setLineWidth(0f);
        rightSet.setCircleRadius(0f);
        rightSet.setDrawCircleHole(false);
        rightSet.setDrawValues(false);
        rightSet.setHighlightEnabled(true);
        rightSet.setFillAlpha(255);
        rightSet.setFillColor(getResources().getColor(R.color.weight_fat_color));
        rightSet.setDrawFilled(false);
        rightSet.setDrawCircles(false);
        // 数据点上文字的形式
        rightSet.setDrawCubic(true);
        // 数据点上文字的颜色
        rightSet.setHighLightColor(Color.WHITE);

        rightSet.setDrawHighlightIndicators(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(rightSet);

        LineData data = new LineData(xVals, dataSets);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setLabelCount(0, false);


        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawAxisLine(false);

        leftAxis.setAxisMaxValue(yMax );
        if ((int) yMin == 0) {
            leftAxis.setAxisMinValue(yMin - 5);
        } else {
            leftAxis.setAxisMinValue(yMin - 5);
        }

        leftAxis.setGridColor(0x77FFFFFF);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.removeAllLimitLines();
        rightAxis.setLabelCount(0, false);


        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawAxisLine(false);

        // The right range adds 3.5 above the maximum, and below the minimum it subtracts 2 when
        // readings differ by less than 1, else 1. For example, yMin 20 and yMax 22 give 19 to
        // 25.5, while yMin 20.5 and yMax 21 give 18.5 to 24.5.
        rightAxis.setAxisMaxValue(yMax + 3.5f);
        float gap = yMax - yMin;
        if (gap < 1) {
            rightAxis.setAxisMinValue(yMin - 2f);
        } else {
            rightAxis.setAxisMinValue(yMin - 1f);
        }

        rightAxis.setGridColor(0x77FFFFFF);

        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setAxisLineColor(0x77FFFFFF);

        // Registered again on every drawChart call; the view turns chart callbacks into
        // ChartSelectionListener calls.
        chart.setOnChartValueSelectedListener(FatViewTodayNew.this);

        chart.setData(data);
        chart.animateX(2000, Easing.EasingOption.EaseInOutQuart);
        chart.invalidate();

        ((FatChartTodayMarkerView) chart.getMarkerView()).setxVals(xVals);//这个是用来显示标签上的点
    }

    public void setHighlightPerDragEnabled(boolean b) {
        chart.setHighlightPerDragEnabled(b);
    }

    /**
     * Starts at Float.MIN_VALUE, which is the smallest positive float, not the most negative one,
     * so an array with no positive value returns that tiny positive number.
     */
    private float findMax(float[] arr) {
        float max = Float.MIN_VALUE;

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > max) {
                max = arr[i];
            }
        }
        return max;
    }

    /**
     * Skips zero and negative readings; an empty array, or one with nothing above zero, returns
     * Float.MAX_VALUE.
     */
    public float findMinPositive(float[] arr) {
        float min = Float.MAX_VALUE;

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 0 && arr[i] < min) {
                min = arr[i];
            }
        }
        return min;
    }

    /**
     * 点击事件设置
     *
     * @param listener
     */
    public void setOnChartValueSelectedListener(ChartSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (listener != null) {
            // The X index passed on includes the leading padding slot, so reading i of the array
            // arrives as index i + 1.
            listener.onPointSelected(e.getXIndex(), dataSetIndex, h);
        }
    }

    @Override
    public void onNothingSelected() {
        if (listener != null) {
            listener.onSelectionCleared();
        }
    }

    /**
     * Passes both values straight to moveViewBy; no scale is changed here.
     */
    public void zoomTo(int x, int y) {
        chart.moveViewBy(x, y);
    }

    /**
     * Calls moveViewBy with 0, 0 and leaves the chart's scale as it is.
     */
    public void resetZoom() {
        chart.moveViewBy(0, 0);
    }
}
