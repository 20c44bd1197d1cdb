/*
 * Shows a horizontally scrolling line chart of weight history, padded to at least visibleXValCount
 * points, with an optional goal line. setData puts zero-valued entries with blank labels in front
 * of short series, zooms the X axis so about visibleXValCount positions fill a screen, and scrolls
 * to the newest point. emptyEntryCount records that padding, so onValueSelected can drop padded
 * points and report indices into the caller's own arrays. setAxisConfig, setmOneScreenXValCount
 * and displayMode are read by the next setData, and setGoalLine reads the axis range that setData
 * set, so it should be called after setData.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;

public class WeightViewHistory extends LinearLayout implements OnChartValueSelectedListener {

    private LineChart chart;

    /**
     * A value of 2 gives a three-label left axis and a cubic line in setData; any other value,
     * including the default 0, gives a single left-axis label.
     */
    public  int displayMode;
    private int xLabelCount;
    private int leftAxisMax, leftAxisMin;
    /**
     * Number of X positions meant to fit on one screen; setData pads up to it and divides by it to
     * pick the zoom.
     */
    private int visibleXValCount = 5;

    /**
     * Takes effect on the next setData call only; the chart already shown is not changed.
     */
    public void setmOneScreenXValCount(int mOneScreenXValCount) {
        this.visibleXValCount = mOneScreenXValCount;
    }

    /**
     * Count of padding entries placed before the real values by the last setData; the real value
     * at caller index i sits at X index emptyEntryCount + i.
     */
    int emptyEntryCount;

    /**
     * Receives selections already shifted to caller indices; while it is null, selection events
     * are dropped.
     */
    protected ChartSelectionListener selectionListener;

    /**
     * Each constructor inflates the chartline layout into this view before initChart, because
     * initChart looks up the LineChart by R.id.chart among the inflated children.
     */
    public WeightViewHistory(Context context) {

        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public WeightViewHistory(Context context, AttributeSet attrs) {

        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public WeightViewHistory(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    /**
     * One-time styling; the axis settings that depend on data are applied later in setData.
     */
    private void initChart() {

        chart = (LineChart) findViewById(R.id.chart);
        chart.setIsDrag(true);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(true);
        // no description text
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setNoDataText(getContext().getString(R.string.common_history_unrecorded));
        chart.setNoDataTextSize(13);
        chart.setNoDataTextColor(0x85FFFFFF);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDragEnabled(true);

        chart.setScaleEnabled(false);

        // enable scaling and dragging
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

        // 会在左侧数值上面 画一个标题
        chart.getLegend().setEnabled(false);

        // 0 skips no labels, so every X label is drawn.
        chart.getXAxis().setLabelsToSkip(0);
        chart.setExtraTopOffset(10);
        // Sends chart selections through this class so the padding offset is removed before they
        // reach selectionListener.
        chart.setOnChartValueSelectedListener(this);
        chart.setDragDecelerationEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getXAxis().setDrawLabels(true);

        chart.getXAxis().setDrawBackground(true);

        chart.getXAxis().setSpaceBetweenLabels((float) DisplayUtils.dpToPx(getContext(), 30f));

        chart.getXAxis().setDrawAxisLine(false);

        chart.getXAxis().setAvoidFirstLastClipping(true);

        chart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getAxisLeft().setTextSize(13f);
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().setTextSize(13f);

        chart.setExtraBottomOffset(15);
        chart.setMinOffset(0);
        chart.getXAxis().setLabelOffset(20f);
    }

    /**
     * xLabelCount becomes the X-axis grid line count in the next setData call; nothing here
     * redraws the current chart.
     */
    public void setAxisConfig(int leftAxisMax, int leftAxisMin, int xLabelCount) {
        this.leftAxisMin = leftAxisMin;
        this.leftAxisMax = leftAxisMax;
        this.xLabelCount = xLabelCount;
    }

    public LineChart getmChart() {
        return chart;
    }

    //若没有数据 传入空数组
    public void setIntData(ArrayList<XLabel> xVals, int[] yVals, float yMin, float yMax) {

        // Widening copy to float; an empty array stays empty and setData pads it like any short
        // series.
        float[] floatYVals = new float[yVals.length];

        for (int i = 0; i < yVals.length; i++)
            floatYVals[i] = yVals[i];

        setData(xVals, floatYVals, yMin, yMax);

    }

    //若没有数据 传入空数组
    public void setData(ArrayList<XLabel> xVals, float[] yVals, float yMin, float yMax) {

        // Drops the previous data before rebuilding, so each call replaces the series instead of
        // adding to it.
        chart.clear();

        ArrayList<XLabel> allXVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();

        // Reset on every call so onValueSelected never applies an offset left over from an earlier
        // series.
        emptyEntryCount = 0;

        // pad with empty points so that at least one screen is filled
        if (yVals.length < visibleXValCount) {

            // Example: with visibleXValCount 5 and 3 values, entries of value 0 are added at X 0
            // and 1 with blank labels, the real values land at X 2 to 4, and emptyEntryCount
            // becomes 2. With 5 or more values nothing is added.
            for (int i = 0; i < visibleXValCount - yVals.length; i++) {

                emptyEntryCount++;
                allXVals.add(new XLabel("", false));
                yVals1.add(new Entry(0f, i));
            }

        }

        // Caller labels follow the blank ones, so label i of xVals lines up with yVals[i] at X
        // emptyEntryCount + i.
        allXVals.addAll(xVals);

        for (int i = 0; i < yVals.length; i++) {

            yVals1.add(new Entry(yVals[i], emptyEntryCount + i));

        }

        com.github.mikephil.charting_v1_0.data.LineDataSet set1 = new com.github.mikephil.charting_v1_0.data.LineDataSet(yVals1, "DataSet 1");
        set1.setLineColor(Color.argb(255, 255, 255, 255));

        set1.setCircleColor(Color.argb(255, 255, 255, 255));

        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);

        set1.setFillAlpha(65);
        set1.setFillColor(Color.BLACK);

        set1.setDrawFilled(false);
        set1.setDrawCircles(false);

        set1.setHighLightColor(-1);

        set1.setDrawHighlightIndicators(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets

        // 设置图表x轴的

        chart.getXAxis().setBackgroundColor(-263173);
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().setTextColor(-6579301);
        chart.getXAxis().setDrawAxisLine(false);

        chart.getXAxis().setGridLineCount(xLabelCount);
        chart.getXAxis().setAvoidFirstLastClipping(true);

        // create a data object with the datasets
        LineData data = new LineData(allXVals, dataSets);

        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.removeAllLimitLines();

        if (displayMode == 2) {

            leftAxis.setLabelCount(3, false);
            set1.setDrawCubic(true);

        } else {

            leftAxis.setLabelCount(1, false);

        }

        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        leftAxis.setDrawLimitLinesBehindData(false);

        leftAxis.setStartAtZero(false);

        leftAxis.setDrawAxisLine(false);

        // The Y range is taken from the caller as given; setGoalLine later reads these bounds back
        // from the axis.
        leftAxis.setAxisMaxValue(yMax);
        leftAxis.setAxisMinValue(yMin);

        chart.getXAxis().setAxisLineColor(0x77FFFFFF);

        // The zoom factor is the number of screens the series spans, divided by 0.9 so it is a
        // little over the exact ratio. For example, 10 positions at 5 per screen give 2 / 0.9 ≈
        // 2.22. Zoom is set to 0 and then to the new factor only when the ratio differs from
        // getScaleX().
        if (((float) allXVals.size() / visibleXValCount) != chart.getScaleX()) {

            chart.setZoomX(0f);
            chart.setZoomX(((float) allXVals.size() / visibleXValCount) / 0.9f);

        }


        // set data
        chart.setData(data);
        // Scrolls so the last X index, the newest point, is in view.
        chart.moveViewToX(allXVals.size() - 1);
        // Posted to the view's message queue, so getWidth() is read after this call returns rather
        // than during it; a width of 1080 px gives a drag offset of 540.
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.setDragOffsetX(chart.getWidth() / 2);
            }
        });
    }

    /**
     * Replaces any earlier listener; pass null to stop forwarding.
     */
    public void setOnChartValueSelectedListener(ChartSelectionListener listener) {

        selectionListener = listener;

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        // Padding points are swallowed: with emptyEntryCount 2, X index 1 gives -1 and is not
        // forwarded, while X index 3 is forwarded as caller index 1.
        if (selectionListener != null && !(emptyEntryCount > 0 && e.getXIndex() - emptyEntryCount < 0))
            selectionListener.onPointSelected(e.getXIndex() - emptyEntryCount, dataSetIndex, h);
    }

    @Override
    public void onNothingSelected() {

        // Forwarded unchanged, since no index needs shifting.
        if (selectionListener != null)
            selectionListener.onSelectionCleared();

    }

    /**
     * Draws the goal as a limit line labeled with the goal rounded to a whole number, but moves
     * the line just outside the current axis range when the goal lies beyond it.
     */
    public void setGoalLine(float goal) {

        YAxis axis = chart.getAxisLeft();

        // These bounds come from the last setData, or from an earlier call here that lowered the
        // minimum.
        float max = axis.getAxisMaximum();

        float min = axis.getAxisMinimum();

        // Old goal lines are removed before the data check, so calling this with no data clears
        // the goal line and adds nothing.
        axis.removeAllLimitLines();
        if (chart.getData() == null)
            return;
        float lineValue;
        // Above the range: with max 80 and min 50, a goal of 90 is drawn at 80 + 30 / 5 = 86 while
        // its label still reads 90; the axis maximum is not raised.
        if (goal > max) {
            lineValue = max + (goal < 1 ? 1 : (max - min) / 5);
        } else if (goal < min) {
            lineValue = min - ((max - min) / 5 >= 1 ? (max - min) / 5 : 1);
            axis.setAxisMinValue(lineValue);
        } else {
            lineValue = goal;
        }


        // The icon_box image is passed to the LimitLine together with the label text.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_box);
        LimitLine line = new LimitLine(lineValue, String.format("%.0f", goal), bitmap);

        line.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);

        line.setLineWidth(1.0f);

        line.enableDashedLine(10f, 0f, 0f);

        line.setTextSize(13f);

        line.setTypeface(CalroviaApplication.getCircleTypeface());

        line.setTextColor(Color.WHITE);

        line.setLineColor(0xFF2BD1C2);

        axis.addLimitLine(line);

        // Makes the chart recompute with the new limit line and any lowered axis minimum.
        chart.notifyDataSetChanged();

    }
}
