/*
 * Draws a line chart of one day's weight readings on the left axis, with a body-fat series on the
 * right axis and an optional goal line. setData wraps both series in blank labels and placeholder
 * points at each end, and fills missing fat readings from the previous one. It then hands
 * everything to setDataSets, which builds both data sets, sets the axis ranges, attaches and
 * animates the data, and passes the labels to the two marker views registered in initChart.
 * setData also stores the weight minimum and maximum that setGoalLine uses, so setGoalLine should
 * follow setData.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.animation.Easing;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.FatChartHistoryMarkerView;
import gz.calrovia.weidong.ui.view.chart.marker.WeightChartTodayMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 今天的折线图
 */
public class WeightViewToday extends LinearLayout {

    private LineChart chart;
    /**
     * Weight extremes from the last setData; setGoalLine places the goal against these rather than
     * against the axis bounds.
     */
    private float maxWeight;
    private float minWeight;

    public WeightViewToday(Context context) {

        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public WeightViewToday(Context context, AttributeSet attrs) {

        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public WeightViewToday(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    private void initChart() {

        chart = (LineChart) findViewById(R.id.chart);

        chart.setDrawGridBackground(false);

        // no description text
        chart.setDescription("");
        chart.setNoDataText(getContext().getString(R.string.common_today_unrecorded));
        chart.setNoDataTextSize(14);
        chart.setNoDataTextColor(0xFFA5EBFF);

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        // enable scaling and dragging
        chart.setPinchZoom(true);
        // 点击图表点
        chart.highlightPerTapEnabled = true;
        chart.highlightPerDragEnabled = true;

        WeightChartTodayMarkerView mv = new WeightChartTodayMarkerView(getContext(), R.layout.chart_marker_weight_view);
        FatChartHistoryMarkerView mv2 = new FatChartHistoryMarkerView(getContext(), R.layout.chart_marker_fat_view);
        // set the marker to the chart
        Map<Integer, MarkerView> maps = new HashMap<>();
        maps.put(0, mv);
        maps.put(1, mv2);
        chart.setMarkerView(maps);

        chart.getAxisRight().setEnabled(false);

        chart.getXAxis().setEnabled(false);

        chart.getLegend().setForm(Legend.LegendForm.LINE);

        chart.getAxisLeft().setDrawAxisLine(false);

        chart.getAxisLeft().setTextColor(Color.argb(127, 255, 255, 255));
        chart.getAxisLeft().setGridColor(-1);

        chart.getAxisLeft().setTextSize(13f);
        chart.getAxisLeft().setLabelOffset(-3f);
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());

        // 会在左侧数值上面 画一个标题
        chart.getLegend().setEnabled(false);

        chart.setExtraTopOffset(0);
        chart.setExtraBottomOffset(0);

        chart.setDoubleTapToZoomEnabled(false);

        chart.getViewPortHandler().setMinOffsetLeft(DisplayUtils.dpToPx(getContext(), 20f));
        chart.getViewPortHandler().setMinOffsetRight(DisplayUtils.dpToPx(getContext(), 20f));
        float top = DisplayUtils.dpToPx(getContext(), -4f);
        float bottom = DisplayUtils.dpToPx(getContext(), 20f);
        chart.setViewPortOffsets(0, bottom, 0, top);
    }

    // 设置体重的数据      xVals是x轴的数值（X轴的数值必须保存一致）
    public void setData(LinkedList<XLabel> xVals, float[] yVals, float[] yVals2) {
        // Truncated to int. findMax starts from Float.MIN_VALUE, the smallest positive float, so
        // an empty or all non-positive fat array yields 0 here.
        int yMaxFat = (int) findMax(yVals2);
        float yMin = findMin(yVals);
        float yMax = findMax(yVals);
        // Kept for setGoalLine, which needs the raw weight range rather than the padded axis
        // range.
        this.maxWeight = yMax;
        this.minWeight = yMin;
        // Changes the caller's list: a blank label is added at each end, so n labels become n + 2
        // and real point i moves to X index i + 1.
        xVals.addFirst(new XLabel("", false));
        xVals.addLast(new XLabel("", false));
        //划脂率不能为0,不能有负值
        LinkedList<Entry> fatEntry = new LinkedList<Entry>();
        // Each fat reading goes to X index i + 1 and carries text: the weight at the same index
        // with one decimal plus kg, or a not-measured string. A non-positive reading copies the
        // previous reading into yVals2, which changes the caller's array; a non-positive first
        // reading keeps its own value. For example, fat {20, 0, 21} gives 20, 20, 21. yVals must
        // be at least as long as yVals2.
        for (int i = 0; i < yVals2.length; i++) {
            if (yVals2[i] > 0)
                fatEntry.add(new Entry(yVals2[i], i + 1, StringUtils.formatOneDecimal(yVals[i]) + "kg"));
            else {
                if (i > 0)
                    yVals2[i] = yVals2[i - 1];
                fatEntry.add(new Entry(yVals2[i], i + 1, CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement)));
            }
        }
        //加两个假的点
        float[] newFloat = new float[yVals.length + 2];
        for (int i = 1; i < yVals.length; i++) {
            newFloat[i] = yVals[i - 1];
        }
        newFloat[newFloat.length - 1] = -30;
        newFloat[0] = -30;
        newFloat[newFloat.length - 2] = yVals[yVals.length - 1];
        // Fat placeholders of 0 go at X 0 and, after addFirst, at fatEntry.size() = n + 1, so both
        // series span the same n + 2 positions.
        fatEntry.addFirst(new Entry(0, 0));
        fatEntry.addLast(new Entry(0, fatEntry.size()));
        // yMaxFat is passed as a float but was already truncated to a whole number above.
        setDataSets(xVals, newFloat, new ArrayList<Entry>(fatEntry), yMin, yMax, yMaxFat);
    }

    /**
     * Builds the weight set on the left axis from yVals at X indices 0 upward, and the fat set on
     * the right axis from entries the caller has already positioned. Direct callers must align
     * both with xVals themselves.
     */
    public void setDataSets(LinkedList<XLabel> xVals, float[] yVals, ArrayList<Entry> yVals2, float yMin, float yMax, float yMaxFat) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yVals.length; i++) {
            yVals1.add(new Entry(yVals[i], i));
        }
        // create a dataset and give it a type
        com.github.mikephil.charting_v1_0.data.LineDataSet set1 = new com.github.mikephil.charting_v1_0.data.LineDataSet(yVals1, CalroviaApplication.getInstance().getString(R.string.weight_title_weight));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setLineColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setLineWidth(1.5f);
        set1.setColor(1996519814);

        set1.setCubicIntensity(5f);

        set1.setHighlightLineWidth(3f);

        set1.setCircleRadius(4f);

        set1.setDrawCircleHole(true);

        set1.setDrawValues(true);
        set1.setFillAlpha(65);
        set1.setFillColor(Color.WHITE);

        set1.setDrawFilled(false);

        set1.setDrawCircles(true);

        set1.setHighLightColor(-1);

        set1.setDrawHighlightIndicators(true);

        com.github.mikephil.charting_v1_0.data.LineDataSet set2 = new com.github.mikephil.charting_v1_0.data.LineDataSet(yVals2, CalroviaApplication.getInstance().getString(R.string.weight_fat));
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setLineColor(getResources().getColor(R.color.weight_fat_color));
        set2.setCircleColor(getResources().getColor(R.color.weight_fat_color));
        set2.setLineWidth(0f);
        set2.setCircleRadius(0f);

        set2.setDrawCircleHole(false);
        set2.setDrawValues(false);

        set2.setHighlightEnabled(true);

        set2.setFillAlpha(255);
        set2.setFillColor(getResources().getColor(R.color.weight_fat_color));

        set2.setDrawFilled(false);

        set2.setDrawCircles(false);

        set2.setDrawCubic(true);

        set2.setHighLightColor(-1);

        set2.setDrawHighlightIndicators(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        chart.highlightPerTapEnabled = true;

        // 设置图表y轴的--体重
        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.removeAllLimitLines();

        leftAxis.setLabelCount(0, false);

        leftAxis.setDrawLimitLinesBehindData(false);

        leftAxis.setStartAtZero(false);

        leftAxis.setDrawAxisLine(false);
        // The weight axis spans yMin - 5 to yMax + 3 whatever yMaxFat is. Readings of 60 to 62
        // give 55 to 65, which puts the -30 placeholders below the axis minimum.
        leftAxis.setAxisMaxValue(yMax + 3.0f);

        if ((int) yMaxFat == 0)
            leftAxis.setAxisMinValue(yMin - 5.0f);

        else
            leftAxis.setAxisMinValue(yMin - 5.0f);
        leftAxis.setGridColor(0x77FFFFFF);

        // 图表y轴的
        YAxis topAxis = chart.getAxisRight();

        topAxis.removeAllLimitLines();

        topAxis.setLabelCount(0, false);

        topAxis.setDrawLimitLinesBehindData(false);

        topAxis.setStartAtZero(false);

        topAxis.setDrawAxisLine(false);

        // The fat axis runs from 0 to the weight maximum plus 200 when the weight minimum is under
        // 20, and plus 100 otherwise. Weights of 60 to 62 give 0 to 162, so a fat value of 20 sits
        // about an eighth of the way up.
        if (yMin < 20)
            topAxis.setAxisMaxValue(yMax + 200.0f);
        else
            topAxis.setAxisMaxValue(yMax + 100.0f);

        topAxis.setAxisMinValue(0.0f);

        topAxis.setGridColor(0x77FFFFFF);

        chart.getXAxis().setDrawAxisLine(false);

        chart.getXAxis().setAxisLineColor(0x77FFFFFF);

        // set data
        chart.setData(data);

        chart.animateX(2000, Easing.EasingOption.EaseInOutQuart);

        // The two markers that follow receive the padded xVals, so their X indices match the
        // blank-padded labels; the casts rely on the marker order set in initChart.
        chart.invalidate();
        ((WeightChartTodayMarkerView) chart.getMarkerViewList().get(0)).setxVals(xVals);
        ((FatChartHistoryMarkerView) chart.getMarkerViewList().get(1)).setxVals(xVals);
    }

    /**
     * Delegates to the chart, overriding the true value set in initChart.
     */
    public void setHighlightPerDragEnabled(boolean b) {
        chart.setHighlightPerDragEnabled(b);
    }

    /**
     * Bounds come from maxWeight and minWeight stored by setData, and the comparisons are
     * inclusive, so a goal equal to either extreme is moved off it.
     */
    public void setGoalLine(float goal) {

        YAxis axis = chart.getAxisLeft();

        float max = maxWeight;
        float min = minWeight;
        axis.removeAllLimitLines();
        // Before any setData call, this returns after clearing old lines and leaves no goal line.
        if (chart.getData() == null)
            return;
        float lineValue;
        // Weights 60 to 62 give a range of 2 and 2 / 5 = 0.4, so a goal of 70, or of exactly 62,
        // is drawn at 62.4, under the yMax + 3 axis top and labeled with the goal itself.
        if (goal >= max) {
            lineValue = max + (goal < 1 ? 1 : (max - min) / 5);
        } else if (goal <= min) {
            lineValue = min - ((max - min) / 5 >= 1 ? (max - min) / 5 : 1);
            axis.setAxisMinValue(lineValue - 1);
        } else {
            lineValue = goal;
        }


        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_box);
        LimitLine line = new LimitLine(lineValue, String.format("%.0f", goal), bitmap);
        line.setTypeface(CalroviaApplication.getCircleTypeface());
        line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);

        line.setLineWidth(1.0f);
        line.setLabelPadding(5f);
        line.enableDashedLine(10f, 0f, 0f);

        line.setTextSize(13f);

        line.setTextColor(Color.WHITE);

        line.setLineColor(0xFF2BD1C2);
        axis.addLimitLine(line);
        // Makes the chart recompute with the new limit line and axis minimum.
        chart.notifyDataSetChanged();
    }

    /**
     * Returns Float.MIN_VALUE, the smallest positive float and not the most negative, for an empty
     * array or when no element is greater than it.
     */
    private float findMax(float[] dt) {

        float max = Float.MIN_VALUE;

        for (int i = 0; i < dt.length; i++) {

            if (dt[i] > max)
                max = dt[i];

        }
        return max;
    }

    /**
     * Returns Float.MAX_VALUE for an empty array.
     */
    public float findMin(float[] dt) {

        float min = Float.MAX_VALUE;

        for (int i = 0; i < dt.length; i++) {

            if (dt[i] < min)
                min = dt[i];
        }
        return min;
    }
}
