/*
 * Compound view that inflates the chartline layout, configures its line chart once, then draws a
 * weight series with an optional goal line. setChartData derives the axis bounds, stores them in
 * yMax and yMin, pads the data with a zero point at each end, and hands it to renderLineData,
 * which builds the data set and passes the padded labels to the marker. setGoalLine reads the
 * stored bounds, so it only has an effect after data has been set. Value-selection events from the
 * chart are forwarded to an optional ChartSelectionListener.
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
import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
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
import gz.calrovia.weidong.ui.view.chart.marker.WeightChartTodayMarkerView;

import java.util.ArrayList;
import java.util.LinkedList;

public class WeightViewTodayNew extends LinearLayout implements OnChartValueSelectedListener {
    private LineChart chart;
    /**
     * Stays null until setOnChartValueSelectedListener is called; while it is null, selection
     * callbacks are dropped.
     */
    protected ChartSelectionListener selectionListener;

    public WeightViewTodayNew(Context context) {
        super(context);
        // Inflation must come before initChart, because initChart looks up R.id.chart among the
        // inflated children; every constructor repeats both steps in this order.
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }


    public WeightViewTodayNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public WeightViewTodayNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    /**
     * Axis bounds set by setChartData and read by setGoalLine; both are 0 until the first
     * setChartData call.
     */
    private float yMax;
    private float yMin;

    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setNoDataText(getContext().getString(R.string.common_today_unrecorded));
        chart.setNoDataTextSize(14);
        chart.setNoDataTextColor(0xffa5ebff);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        // set the marker to the chart
        WeightChartTodayMarkerView mymarkerView = new WeightChartTodayMarkerView(getContext(), R.layout.chart_marker_heart_view);
        // renderLineData later casts chart.getMarkerView() back to WeightChartTodayMarkerView, so
        // the marker set here must keep that type.
        chart.setMarkerView(mymarkerView);
        chart.getAxisRight().setEnabled(false);

        chart.getXAxis().setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);

        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setTextColor(Color.argb(127, 255, 255, 255));
        chart.getAxisLeft().setGridColor(Color.WHITE);
        chart.getAxisLeft().setTextSize(13f);
        chart.getAxisLeft().setLabelOffset(0f);
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());


        chart.getLegend().setEnabled(false);

        chart.setExtraTopOffset(40f);

        chart.setExtraBottomOffset(-2f);

        chart.setDoubleTapToZoomEnabled(false);

        // The same 20dp is used for both viewport calls and as the second argument of
        // setViewPortOffsets(0f, offset, 0f, 18f) below.
        chart.getViewPortHandler().setMinOffsetLeft(DisplayUtils.dpToPx(getContext(), 20f));
        chart.getViewPortHandler().setMinOffsetRight(DisplayUtils.dpToPx(getContext(), 20f));
        float offset = DisplayUtils.dpToPx(getContext(), 20f);
        chart.setViewPortOffsets(0f, offset, 0f, 18f);

    }

    /**
     * Requires y to have at least one element, because y[y.length-1] is read directly. xVals is
     * changed in place by adding two labels, so passing the same list again grows it further.
     */
    public void setChartData(LinkedList<XLabel> xVals, float[] y) {
        // The casts truncate toward zero and the bounds are widened by 2 each way: y = {60.4,
        // 61.8} gives m1 = 60 - 2 = 58 and m2 = 61 + 2 = 63.
        int m1 = (int) findMin(y);
        int m2 = (int) findMax(y);
        m1 -= 2;
        m2 += 2;
        // Keeps the axis minimum at 1 or more: a minimum reading of 2.5 truncates to 2, drops to 0
        // and is then raised to 1.
        if (m1 <= 0)
            m1 = 1;
        yMax = m2;
        yMin = m1;
        // 首尾各补一个空标签和值为0的点
        xVals.addFirst(new XLabel("",false));
        xVals.addLast(new XLabel("",false));
        // newY has two more slots than y. The loop fills indices 1 to y.length-1 and the next
        // lines fill the ends, so y = {60, 61, 62} becomes {0, 60, 61, 62, 0}.
        float []newY = new float[y.length+2];
        for(int i=1;i<y.length;i++){
            newY[i] =y[i-1];
        }
        newY[0]=0;
        newY[newY.length -1]=0;
        // Index newY.length-2 equals y.length, the one real slot the loop does not reach, so it
        // takes the last reading.
        newY[newY.length-2]=y[y.length-1];
        // The padding points have value 0, which lies below the axis minimum of at least 1 passed
        // here.
        this.renderLineData(xVals, newY, m1, m2);
    }

    /**
     * Starts from Float.MIN_VALUE, the smallest positive float rather than the most negative one,
     * so an array of only zero or negative values returns that tiny positive value.
     */
    private float findMax(float[] d) {
        float max = Float.MIN_VALUE;
        for (int i = 0; i < d.length; i++) {
            if (d[i] > max)
                max = d[i];
        }
        return max;
    }

    /**
     * Returns Float.MAX_VALUE for an empty array, since no element replaces the starting value.
     */
    public float findMin(float[] d) {
        float min = Float.MAX_VALUE;

        for (int i = 0; i < d.length; i++) {

            if (d[i] < min)
                min = d[i];
        }
        return min;

    }

    /**
     * Each value becomes an Entry whose x index is its array position, so yValues and xVals must
     * line up one to one. The yMin and yMax parameters shadow the fields and only set the axis
     * bounds; the fields are not changed here.
     */
    public void renderLineData(LinkedList<XLabel> xVals, float[] yValues, float yMin, float yMax) {
        ArrayList<Entry> xyVals = new ArrayList<Entry>();
        for (int i = 0; i < yValues.length; i++) {
            xyVals.add(new Entry(yValues[i], i));
        }

        LineDataSet set1 = new LineDataSet(xyVals, "DataSet 1");// 创建一个数据集
        set1.setLineColor(Color.WHITE);

        set1.setCircleColor(Color.WHITE);
        set1.setLineWidth(1.5f);
        set1.setColor(0x77007986);

        set1.setCubicIntensity(5f);
        set1.setHighlightLineWidth(3f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setDrawValues(true);
        set1.setFillAlpha(65);
        set1.setFillColor(Color.WHITE);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setHighLightColor(Color.WHITE);
        set1.setDrawHighlightIndicators(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // 添加折线数据 add the dataSets


        // create a data object with the dataSets 创建一个折线数据对象
        LineData data = new LineData(xVals, dataSets);

        YAxis leftAxis = chart.getAxisLeft();
        // Any goal line is removed here, so setGoalLine has to be called again after each new data
        // set.
        leftAxis.removeAllLimitLines();
        leftAxis.setLabelCount(0, false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMaxValue(yMax);
        leftAxis.setAxisMinValue(yMin);
        leftAxis.setGridColor(0x77ffffff);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setAxisLineColor(0x77ffffff);
        // Registers this view with the chart so that chart selections reach onValueSelected and
        // onNothingSelected below.
        chart.setOnChartValueSelectedListener(this);

        // set data
        chart.setData(data);// 数据加入到chart
        chart.animateX(2000, Easing.EasingOption.EaseInOutQuart);
        chart.invalidate();
        WeightChartTodayMarkerView mv = (WeightChartTodayMarkerView) chart.getMarkerView();
        // The marker receives the padded label list, so its lookups by entry x index match the
        // padded positions.
        mv.setxVals(xVals);
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        chart.setHighlightPerDragEnabled(enabled);
    }


    /**
     * Does nothing when the chart has no data. A goal inside the stored range is drawn at its own
     * value. A goal at or above yMax is drawn one step above yMax, and a goal at or below yMin is
     * drawn one step below yMin, with the axis minimum lowered one unit past it. The label always
     * shows the real goal.
     */
    public void setGoalLine(float goal) {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        if (chart.getData() != null) {
            float maxGoal = goal;
            if (goal >= yMax) {
                // The step is a fifth of the range, with a floor of 1: for yMin 58 and yMax 63 it
                // is 1, so a goal of 70 is drawn at 64 but labelled 70.
                float sp = (yMax - yMin) / 5;
                if (sp < 1f)
                    sp = 1f;
                maxGoal = yMax + sp;

            } else if (goal <= yMin) {
                float sp = (yMax - yMin) / 5;
                if (sp < 1f)
                    sp = 1f;
                maxGoal = yMin - sp;
                // Continuing the example, a goal of 50 is drawn at 57 and the axis minimum becomes
                // 56, so the line stays inside the axis.
                leftAxis.setAxisMinValue(maxGoal - 1);

            }
            Bitmap iconIndex = BitmapFactory.decodeResource(this.getContext().getResources(), R.mipmap.icon_box);

            // "%.0f" rounds the label to a whole number, for example 65.6 shows as "66".
            LimitLine upper_limit_line = new LimitLine(maxGoal, String.format("%.0f", goal), iconIndex);// 限制线
            upper_limit_line.setTypeface(CalroviaApplication.getCircleTypeface());
            upper_limit_line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);// 设置文本的位置
            upper_limit_line.setLineWidth(1f);
            upper_limit_line.setLabelPadding(5f);

            upper_limit_line.enableDashedLine(10f, 0f, 0f);
            upper_limit_line.setTextSize(13f);
            upper_limit_line.setTextColor(Color.WHITE);
            upper_limit_line.setLineColor(0xff2bd1c2);
            leftAxis.addLimitLine(upper_limit_line);// 添加限制线
            // notifyDataSetChanged is called so the limit line and any new axis minimum are
            // applied before the redraw.
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
    }

    /**
     * Despite the name, this stores a ChartSelectionListener rather than the chart's own listener
     * type, replacing any earlier one.
     */
    public void setOnChartValueSelectedListener(ChartSelectionListener l) {
        this.selectionListener = l;
    }


    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
        if (selectionListener != null) {
            selectionListener.onPointSelected(entry.getXIndex(), dataSetIndex, highlight);
        }
    }

    @Override
    public void onNothingSelected() {
        if (selectionListener != null) {
            selectionListener.onSelectionCleared();
        }
    }

    /**
     * Passes both arguments straight through to chart.moveViewBy(int, int). resetScroll calls it with (0,
     * 0).
     */
    public void scrollChart(int move, int holding) {
        this.chart.moveViewBy(move, holding);
    }

    public void resetScroll() {
        this.chart.moveViewBy(0, 0);
    }
}
