/*
 * Draws a scrollable history bar chart of step values, padding the data with blank slots on both
 * sides so the last real bar can be scrolled into view with room around it. initChart styles the
 * chart once and registers a one-shot layout listener. updateData builds the padded data, zoom and
 * scroll position; when the chart has no width yet, it parks its arguments in the pending fields
 * for that listener to replay. setGoalLine adds a limit line over the current data, and
 * onValueSelected maps padded x indexes back to the caller's indexes before notifying a
 * ChartSelectionListener.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.formatter.HideZeroKiloFormatter;

import java.util.ArrayList;

/**
 * 历史记计步柱状图
 */
public class PedometerViewHistory extends LinearLayout implements OnChartValueSelectedListener {
    /**
     * 图表
     */
    private BarChart chart;


    /**
     * Blank slots on each side of the real bars after the last updateData. The leading and
     * trailing counts are always equal, so onValueSelected can subtract this to get the caller's
     * index; 0 means no padding was added.
     */
    private int leadingEmptyCount;
    /**
     * Number of real values passed to the last applied updateData call.
     */
    private int realValueCount;
    /**
     * Arguments of an updateData call made while the chart still had zero width. A non-null
     * pendingEntries tells the layout listener there is a call to replay, and the listener nulls
     * it afterwards.
     */
    ArrayList<XLabel> pendingEntries;
    float[] pendingValues;
    int pendingBarCount;
    float pendingMinValue;
    float pendingMaxValue;
    float pendingLabelOffset;
    /**
     * Working slot count. updateData stores the caller's count, turns it into count*2+3 padded
     * slots, then halves it with integer division to size the zoom, so 5 becomes 13 and then 6.
     */
    private int barCount = 5;


    /**
     * Each constructor inflates R.layout.chartbar into this view before initChart, because
     * initChart looks up R.id.chart in that layout.
     */
    public  PedometerViewHistory(Context context)
    {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();

    }

    public  PedometerViewHistory(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    public  PedometerViewHistory(Context context, AttributeSet attrs,int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        initChart();
    }

    public void setmOneScreenXValCount(int xvals_count){
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);


    }

    /**
     * Fixed styling: left axis from 0 with a value formatter, x labels at the bottom with a
     * background and 35 dp spacing, no legend, right axis off, and dragging without scaling or
     * double-tap zoom.
     */
    private void initChart() {
        chart = (BarChart) findViewById(R.id.chart);
        chart.setExtraTopOffset(30f);
        chart.setIsDrag(true);
        chart.getAxisRight().setGridLineWidth(20f);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(true);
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

        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().setForm(Legend.LegendForm.LINE);
        chart.setNoDataText(getContext().getString(R.string.common_history_unrecorded));
        chart.setNoDataTextSize(14);

        chart.setNoDataTextColor(-5903361);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setTextSize(13f);
        chart.getAxisLeft().setTextColor(Color.argb(127, 255, 255, 255));
        chart.getAxisLeft().setGridColor(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getAxisLeft().setLabelOffset(-3f);
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().setDrawLabels(true);
        chart.getXAxis().setLabelOffset(25f);
        chart.getXAxis().setTextColor(-6579301);
        chart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setGridLineCount(-14767135);
        chart.getXAxis().setTextSize(13f);
        chart.getXAxis().setAvoidFirstLastClipping(true);
        chart.getXAxis().setDrawBackground(true);
        chart.getXAxis().setBackgroundColor(-263173);
        chart.getXAxis().setSpaceBetweenLabels((float) DisplayUtils.dp2px(getContext(), 35f));
        chart.getLegend().setEnabled(false);

        chart.getXAxis().setLabelsToSkip(0);
        chart.setExtraBottomOffset(15);
        chart.getAxisLeft().setValueFormatter(new HideZeroKiloFormatter());
        // The view listens to its own chart, so every selection passes through onValueSelected's
        // index mapping before it reaches selectionListener.
        chart.setOnChartValueSelectedListener(this);

        chart.setDoubleTapToZoomEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        // Fixes the left axis floor at 0; the padding bars from updateData use -1, below this
        // floor.
        leftAxis.setAxisMinValue(0f);

        // data passed in before the chart was laid out is applied once it has a size
        chart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits until the chart has a width, then replays once if data arrived while the
                // width was still zero; the listener then removes itself, so later layouts do not
                // replay old data.
                if (chart.getWidth() == 0)
                    return;
                if (pendingEntries != null) {
                    updateData(pendingEntries, pendingValues, pendingMinValue, pendingMaxValue,pendingLabelOffset,pendingBarCount);
                    pendingEntries = null;
                }
               chart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Rebuilds the chart from scratch. Example: barCount 5 and 7 values give 13 slots, so 13 - 7 =
     * 6 blanks go before the values and 6 after. The real bars sit at x 6..12, with 19 entries in
     * all. Labels and entries are joined by position, so they line up only if xVals has one label
     * per value.
     */
    public void updateData(ArrayList<XLabel> xVals,float[] yVals,float minY,float maxY,float labelOffset,int barCount) {
        // Until the chart has a width, the arguments are only stored for the layout listener from
        // initChart to replay. A second deferred call overwrites the first.
        if(chart.getWidth() == 0)
        {
            pendingEntries = xVals;
            pendingValues = yVals;
            pendingMinValue = minY;
            pendingMaxValue = maxY;
            pendingLabelOffset = labelOffset;
            pendingBarCount = barCount;
            return;
        }
        // Empty input returns before clear(), so the previous data and padding count stay as they
        // were.
        if(xVals.size() == 0 || yVals.length == 0)
            return;
        realValueCount = yVals.length;
        this.barCount = barCount;
        leadingEmptyCount = 0;
        this.barCount = this.barCount * 2+3;
        chart.clear();

        ArrayList<XLabel> xVals_new= new ArrayList<XLabel>();
        ArrayList<BarEntry> yVals_entry_1 = new ArrayList<>();
        // Leading blanks: one per slot that no real value fills, each with an empty label and
        // value -1 at x index i. None are added when there are at least as many values as slots.
        for(int i = 0; i < this.barCount - yVals.length; i++)
        {
            leadingEmptyCount++;
            xVals_new.add(new XLabel("", false));
            yVals_entry_1.add(new BarEntry(-1, i));
        }

        xVals_new.addAll(xVals);

        for(int i = 0; i < yVals.length; i++)
        {
            // Real values follow the blanks, so the caller's value i lands at x index
            // leadingEmptyCount + i.
            yVals_entry_1.add(new BarEntry((float)yVals[i], leadingEmptyCount + i));
        }
        // Pads the end the same way. The counter is reset first, so from here on leadingEmptyCount
        // counts the trailing blanks. Each blank takes the next x index.
        if(yVals.length < this.barCount)
        {
            leadingEmptyCount = 0;
            for(int i = 0; i < this.barCount - yVals.length; i++)
            {
                leadingEmptyCount++;
                xVals_new.add(new XLabel("",false));
                yVals_entry_1.add(new BarEntry(-1, yVals_entry_1.size()));
            }
        }
        else
            leadingEmptyCount = 0;



        com.github.mikephil.charting_v1_0.data.BarDataSet set1 = new com.github.mikephil.charting_v1_0.data.BarDataSet(yVals_entry_1, "DataSet 1");
        set1.setHighlightLineWidth(5f);
        set1.setHighLightColor(Color.argb(119, 255, 255, 255));
        set1.setBarSpacePercent(45f);
        set1.setBarShadowColor(Color.WHITE);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        com.github.mikephil.charting_v1_0.data.BarData data = new com.github.mikephil.charting_v1_0.data.BarData(xVals_new,dataSets);
        YAxis yLeft = chart.getAxisLeft();
        yLeft.removeAllLimitLines();
        yLeft.setLabelCount(3, true);
        yLeft.setDrawLimitLinesBehindData(false);
        yLeft.setStartAtZero(true);
        yLeft.setAxisMaxValue(maxY);
        yLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yLeft.setAxisLineColor(Color.argb(127, 255, 255, 255));
        // Halving gives the zoom divisor; in the example the ratio is 19 / 6 ≈ 3.17. The zoom is
        // reset and reapplied only when the ratio differs from the chart's current x scale;
        // otherwise the view is just redrawn.
        this.barCount = this.barCount/2;
        float ratio = (float)xVals_new.size()/this.barCount;
        if(ratio != chart.getScaleX()) {
            chart.setZoomX(0f);
            chart.setZoomX(ratio / 1);
        }
        else{
            postInvalidate();
        }
        chart.setData(data);
        chart.getViewPortHandler().setDragOffsetX(0);
        if(yVals_entry_1.size() > 0) {
            int xIndex = yVals_entry_1.size() - 1;
            // With padding, the target is the last real bar (18 - 6 = 12 in the example).
            // moveViewToX feeds the offset formula with its returned value as well as scrolling,
            // and the last call leaves the view at that bar.
            if(leadingEmptyCount >0)
            {
                int index = xIndex - leadingEmptyCount;
                float space = (DisplayUtils.getScreenWidth(getContext()) / 2 - chart.moveViewToX(index) / 2.0f) -  chart.moveViewToX(index) * leadingEmptyCount;
                chart.getViewPortHandler().setDragOffsetX(space);
                chart.getViewPortHandler().setDragOffsetLeft(0);
               chart.moveViewToX((float) index);

            }
            else {
                // Without padding, the last entry itself is the target. Both the left and the
                // general drag offsets get half the screen width minus half of what moveViewToX
                // returns.
                chart.getViewPortHandler().setDragOffsetLeft(DisplayUtils.getScreenWidth(getContext()) / 2 - chart.moveViewToX(xIndex) / 2.0f);
                float space = (DisplayUtils.getScreenWidth(getContext()) / 2 - chart.moveViewToX(xIndex) / 2.0f);
                 chart.getViewPortHandler().setDragOffsetX(space);
                 chart.moveViewToX((float) xIndex);
            }
            chart.invalidate();
        }

    }


    /**
     * Replaces any left-axis limit line with one goal line that carries the target image. Call it
     * after updateData, which removes all limit lines. If updateData was deferred for lack of
     * width, its later replay removes this line too.
     */
    public void setGoalLine(float goalValue)
    {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();

        float lineValue = goalValue;
        // A goal above the current data maximum is drawn at that maximum plus 20%. For example, a
        // max of 8000 and a goal of 10000 put the line at 9600.
        if(goalValue > chart.getYMax())
            lineValue =(float) (chart.getYMax() + chart.getYMax()*0.2);//目标值增大20%
        LimitLine ll = new LimitLine(lineValue, BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.walk_img_target));
        ll.setLabelPadding(10f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
        ll.setLineWidth(0.5f);
        ll.enableDashedLine(10f, 0f, 0f);

        ll.setTextSize(10f);
        ll.setTextColor(Color.argb(127, 255, 255, 255));
        ll.setLineColor(Color.argb(127, 255, 255, 255));
        leftAxis.addLimitLine(ll);
        // When the goal reaches the data maximum, the chart is told to recompute from its data.
        if(goalValue >= chart.getYMax()) {
            chart.notifyDataSetChanged();
        }
    }

    /**
     * Receiver of selection events. It may stay null, and both callbacks check for that.
     */
    protected ChartSelectionListener selectionListener;

    public void setOnChartValueSelectedListener(ChartSelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Example with 6 blanks and 7 values: x 6 maps to 0 and x 12 maps to 6, while x 13 gives
        // 7, which is not below 7 and is dropped.
        if(leadingEmptyCount>0)
        {
            // Selections on padding bars (leading or trailing) are not passed on; the rest are
            // shifted so index 0 is the caller's first value.
            if(selectionListener != null && (e.getXIndex() - leadingEmptyCount)>=0
                    && (e.getXIndex() - leadingEmptyCount) < realValueCount) {
                selectionListener.onPointSelected(e.getXIndex() - leadingEmptyCount, dataSetIndex, h);

            }
        }
        else{
            // With no padding, the chart's x index already equals the caller's index.
            if(selectionListener != null) {
                selectionListener.onPointSelected(e.getXIndex(), dataSetIndex, h);
            }
        }
    }

    @Override
    public void onNothingSelected() {
        if(selectionListener != null)
        {
            // Forwards the end of a selection unchanged.
            selectionListener.onSelectionCleared();
        }
    }
}
