/*
 * Shows resting heart-rate history as a draggable line chart inside the inflated chartline layout.
 * Each constructor inflates the layout and then runs initChart, which styles the chart, turns
 * scaling off, adds the marker view and registers this view as the selection callback.
 * setChartData rebuilds everything on each call. It pads the front with blank slots when there are
 * fewer than xValCount values, fixes the y range, adds three labelled limit lines, and zooms so
 * that about visibleXValCount slots share one screen. setVisibleXValCount later changes that zoom
 * and the point style on the data already loaded, and selections are relayed to a
 * ChartSelectionListener.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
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
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.HeartRestingChartMarkerView;

import java.util.ArrayList;

/**
 * Receives the chart's selection callbacks itself and relays them to the listener field, which
 * stays null until setOnChartValueSelectedListener is called.
 */
public class HeartRestingViewHistory extends LinearLayout implements OnChartValueSelectedListener {
    protected ChartSelectionListener listener;

    /**
     * Every constructor inflates before initChart because initChart finds the chart by id; run the
     * other way round, the lookup would find nothing.
     */
    public HeartRestingViewHistory(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartRestingViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartRestingViewHistory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    /**
     * Slots meant to fit one screen. A value of 7 or less draws circles of radius 3 and x labels;
     * a larger value hides both.
     */
    private int visibleXValCount = 7;

    /**
     * Only stores the count and leaves loaded data alone, so it takes effect on the next
     * setChartData.
     */
    public void setmOneScreenXValCount(int mOneScreenXValCount) {
        this.visibleXValCount = mOneScreenXValCount;
    }

    private LineChart chart;
    private int rangeMin;
    private int rangeMax;
    private int labelCount;

    /**
     * Some settings are written more than once, such as the top offset (10, then 40) and the
     * x-axis line color. The later write is the one in effect.
     */
    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setIsDrag(true);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(true);
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setNoDataText(getContext().getString(R.string.common_history_unrecorded));
        chart.setNoDataTextSize(13);
        chart.setNoDataTextColor(0x85ffffff);

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);// 禁止缩放
        chart.setPinchZoom(true);
        chart.getAxisRight().setEnabled(false);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().setForm(Legend.LegendForm.LINE);
        chart.getXAxis().setDrawGridLines(false);

        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisLeft().setGridColor(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setLabelsToSkip(0);
        chart.setExtraTopOffset(10);

        // listener
        chart.setOnChartValueSelectedListener(this);

        chart.setDragDecelerationEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);

        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getXAxis().setDrawBackground(true);
        chart.getXAxis().setSpaceBetweenLabels((float) DisplayUtils.dpToPx(getContext(), 30));
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setAvoidFirstLastClipping(true);

        chart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getAxisLeft().setTextSize(13.0f);
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().setTextSize(14.0f);

        chart.setExtraBottomOffset(15);
        chart.setMinOffset(0);
        chart.getXAxis().setLabelOffset(40.0F);
        chart.setExtraTopOffset(40);

        // setChartData later gives this marker the same padded label list the chart uses.
        HeartRestingChartMarkerView heartRestingMarkerView = new HeartRestingChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        chart.setMarkerView(heartRestingMarkerView);
    }

    /**
     * Must run before setChartData, which passes labelCount on as the x-axis grid line count;
     * until then it is 0.
     */
    public void setRange(int rangeMin, int rangeMax, int labelCount) {
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        this.labelCount = labelCount;
    }

    public LineChart getmChart() {
        return chart;
    }

    /**
     * Minimum number of x slots. It is public and 0 by default, so front padding happens only when
     * a caller sets it above the dataset length.
     */
    public int xValCount;
    /**
     * Blank slots placed in front by the last setChartData, reset to 0 at the start of each call.
     */
    int paddingCount;

    /**
     * Values go to x = paddingCount + i and labels are appended after the blank ones, so label i
     * and value i share a slot when both lists hold the same samples in the same order.
     */
    public void setChartData(ArrayList<XLabel> labels, int[] dataset, int minValue, int maxValue) {

        chart.clear();
        // xVals
        ArrayList<XLabel> xVals = new ArrayList<XLabel>();
        // Y轴
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        YAxis leftAxis = chart.getAxisLeft();

        // 数据不足xValCount个时在前面补空值
        paddingCount = 0;
        // With xValCount 7 and 3 values, 4 blank labels and 4 entries at y -1 fill x 0..3, and the
        // values land on x 4..6.
        if (dataset.length < xValCount) {
            for (int i = 0; i < xValCount - dataset.length; i++) {
                paddingCount++;
                xVals.add(new XLabel("", false));
                yVals.add(new Entry(-1, i));
            }
        }
        xVals.addAll(labels);
        for (int i = 0; i < dataset.length; i++) {
            yVals.add(new Entry(dataset[i], paddingCount + i));
        }

        // 实际数据
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        // 线的颜色
        set1.setLineColor(Color.argb(255, 255, 255, 255));

        // Same threshold as setVisibleXValCount: dense screens drop the x labels and shrink the
        // circles to radius 0.
        if (visibleXValCount <= 7) {
            // 一个圆点的颜色
            set1.setCircleColor(Color.argb(255, 255, 255, 255));
            // 圆点的颜色是否跟随线的颜色
            set1.setDrawCircleHole(false);
            // 圆点大小
            set1.setCircleRadius(3f);
            chart.getXAxis().setDrawLabels(true);
        }
        else {
            chart.getXAxis().setDrawLabels(false);
            // 有圆点但是宽度是0
            set1.setCircleRadius(0f);
        }

        // 曲线的宽度
        set1.setLineWidth(1.5f);

        // 字体大小
        set1.setValueTextSize(9f);

        // 是否要阴影
        set1.setDrawFilled(false);
        // 隐藏y值
        set1.setDrawCircles(true);
        set1.setDrawHighlightIndicators(true);
        set1.setDrawCubic(true);
        // 选中线颜色
        set1.setHighLightColor(0x99ffffff);

        leftAxis.removeAllLimitLines();
        leftAxis.setLabelCount(0, false);
        leftAxis.spacePercentTop = 0;

        leftAxis.setDrawLabels(true);
        leftAxis.setEnabled(true);


        leftAxis.setAxisMaxValue((float) maxValue);
        leftAxis.setAxisMinValue((float) minValue);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawAxisLine(false);

        LimitLine ll1 = new LimitLine(minValue, String.valueOf(minValue));
        // Computed in float, then truncated: bounds 40 and 91 give 40 + 25.5 = 65.5, so this line
        // and its label sit at 65.
        int middle = (int) (minValue + ((float) maxValue - minValue) / 2);
        LimitLine ll2 = new LimitLine(middle, String.valueOf(middle));
        LimitLine ll3 = new LimitLine(maxValue, String.valueOf(maxValue));

        leftAxis.addLimitLine(styleLimitLine(ll2, leftAxis));
        leftAxis.addLimitLine(styleLimitLine(ll1, leftAxis));
        leftAxis.addLimitLine(styleLimitLine(ll3, leftAxis));

        ArrayList<ILineDataSet> arraySet1 = new ArrayList<ILineDataSet>();
        arraySet1.add(set1);

        // x轴显示颜色
        chart.getXAxis().setBackgroundColor(0xFFFBFBFB);
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        // 网格线颜色
        chart.getXAxis().setTextColor(0xFF9B9B9B);
        chart.getXAxis().setDrawAxisLine(false);
        // 网格线个数 mOneScreenXValCount是一屏显示的网格数, labelCount是总共要显示的网格数
        chart.getXAxis().setGridLineCount(labelCount);

        chart.getXAxis().setAvoidFirstLastClipping(true);

        // 设置数据
        LineData lineData = new LineData(xVals, arraySet1);
        // This is the last x-axis line color written, so 0x77ffffff is the one in effect after
        // each load.
        chart.getXAxis().setAxisLineColor(0x77ffffff);


        // Zoom is total slots over slots per screen. For example, 30 slots with visibleXValCount 7
        // give about 4.29.
        float scale = (float) xVals.size() / visibleXValCount;

        chart.setZoomX(0.0F);
        chart.setZoomX(scale / 1.0F);

        // 设置数据
        chart.setData(lineData);

        // Half the screen width is the same offset that moveToX and setVisibleXValCount use to
        // place an index.
        chart.setDragOffsetX(DisplayUtils.getScreenWidth(getContext()) / 2);
        this.invalidate();

        ((HeartRestingChartMarkerView) chart.getMarkerView()).setxVals(xVals);
    }

    /**
     * Restyles and rezooms the data already loaded. It reads data set 0 and the first current
     * highlight, so setChartData must have run and a point must be highlighted.
     */
    public void setVisibleXValCount(int visibleXValCount) {
        this.visibleXValCount = visibleXValCount;

        LineDataSet set1 = (LineDataSet) ((LineData) chart.getData()).getDataSets().get(0);
        if (visibleXValCount <= 7) {
            // 一个圆点的颜色
            set1.setCircleColor(Color.argb(255, 255, 255, 255));
            // 圆点的颜色是否跟随线的颜色
            set1.setDrawCircleHole(false);
            // 圆点大小
            set1.setCircleRadius(3f);
            chart.getXAxis().setDrawLabels(true);
        }
        else {
            chart.getXAxis().setDrawLabels(false);
            // 有圆点但是宽度是0
            set1.setCircleRadius(0f);
        }

        // The count comes from the chart's stored labels, which include any front padding.
        float scale = (float) ((LineData) chart.getData()).getXVals().size() / visibleXValCount;

        chart.setZoomX(0.0F);
        chart.setZoomX(scale / 1.0F);

        int offset = (int) (DisplayUtils.getScreenWidth(getContext()) / 2);
        // Keeps the highlighted slot at half the screen width after the zoom changes.
        chart.moveViewToXAtOffset(chart.getHighlighted()[0].getXIndex(), offset);
    }

    /**
     * Copies the grid line width onto the limit line. Of the two setLineColor calls the second one
     * wins, so the line takes the left axis grid color set in initChart.
     */
    private LimitLine styleLimitLine(LimitLine limitLine, YAxis leftAxis) {
        limitLine.setLineWidth(leftAxis.getGridLineWidth());
        limitLine.setTextColor(Color.parseColor("#A8D4DF"));
        limitLine.setTextSize(14.0F);// 文字大小

        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);

        limitLine.setLineColor(leftAxis.getAxisLineColor());
        limitLine.setLineColor(leftAxis.getGridColor());

        limitLine.setLabelPadding(4f);

        return limitLine;
    }

    /**
     * The argument is passed to moveViewToXAtOffset as an x index, the same kind of value
     * setVisibleXValCount passes from getXIndex, so it counts padding slots.
     */
    public void moveToX(int offsetX) {
        int centerWidth = (int) (DisplayUtils.getScreenWidth(getContext()) / 2);
        chart.moveViewToXAtOffset(offsetX, centerWidth);
    }

    public void setOnChartValueSelectedListener(
            ChartSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The x index is forwarded unchanged, so it counts the front padding: with paddingCount 4, the
     * first real value arrives as 4.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (listener != null) {
            listener.onPointSelected(e.getXIndex(), dataSetIndex, h);
        }
    }

    @Override
    public void onNothingSelected() {
        if (listener != null) {
            listener.onSelectionCleared();
        }
    }
}
