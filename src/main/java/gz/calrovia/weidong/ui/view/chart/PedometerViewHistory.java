package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.d.b.a;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.q;
import com.github.mikephil.charting_v1_0.listener.c;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.formatter.HideZeroKiloFormatter;

import java.util.ArrayList;

/**
 * 历史记计步柱状图
 */
public class PedometerViewHistory extends LinearLayout implements c {
    /**
     * 图表
     */
    private BarChart chart;


    /**
     * Number of blank placeholder bars that come before the real data; the selection callback
     * subtracts it so listeners get indexes into the caller's own list.
     */
    private int leadingEmptyCount;
    /**
     * Number of real values passed to the last applied updateData call.
     */
    private int realValueCount;
    /**
     * Arguments from an updateData call made before the chart had a width, replayed once by the
     * global layout listener.
     */
    ArrayList<q> pendingEntries;
    float[] pendingValues;
    int pendingBarCount;
    float pendingMinValue;
    float pendingMaxValue;
    float pendingLabelOffset;
    /**
     * Overwritten by updateData: first set to 2 * requested + 3 and then halved, so it ends up as
     * the number of bars meant to fit on one screen.
     */
    private int barCount = 5;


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

    private void initChart() {
        chart = (BarChart) findViewById(R.id.chart);
        chart.setExtraTopOffset(30f);
        chart.setIsDrag(true);
        chart.getAxisRight().b(20f);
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

        chart.getAxisRight().g(false);
        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().a(Legend.LegendForm.LINE);
        chart.setNoDataText(getContext().getString(R.string.common_history_unrecorded));
        chart.setNoDataTextSize(14);

        chart.setNoDataTextColor(-5903361);
        chart.getXAxis().a(false);
        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(13f);
        chart.getAxisLeft().d(Color.argb(127, 255, 255, 255));
        chart.getAxisLeft().a(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getAxisLeft().a(CalroviaApplication.getCircleTypeface());
        chart.getAxisLeft().c(-3f);
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().d(true);
        chart.getXAxis().c(25f);
        chart.getXAxis().d(-6579301);
        chart.getXAxis().a(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().b(false);
        chart.getXAxis().e(-14767135);
        chart.getXAxis().d(13f);
        chart.getXAxis().c(true);
        chart.getXAxis().f(true);
        chart.getXAxis().c(-263173);
        chart.getXAxis().a((float) DisplayUtils.dp2px(getContext(), 35f));
        chart.getLegend().g(false);

        chart.getXAxis().g(0);
        chart.setExtraBottomOffset(15);
        chart.getAxisLeft().a(new HideZeroKiloFormatter());
        chart.setOnChartValueSelectedListener(this);

        chart.setDoubleTapToZoomEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.b(false);
        leftAxis.e(0f);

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
     * If the chart has no width yet, the arguments are stored and applied after the first layout.
     * Empty x labels or empty values return without changing the chart.
     */
    public void updateData(ArrayList<q> xVals,float[] yVals,float minY,float maxY,float labelOffset,int barCount) {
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
        if(xVals.size() == 0 || yVals.length == 0)
            return;
        realValueCount = yVals.length;
        this.barCount = barCount;
        leadingEmptyCount = 0;
        // Example: barCount 5 becomes 13 slots, so the real values can scroll to the centre with
        // blank bars on either side.
        this.barCount = this.barCount * 2+3;
        chart.k();

        ArrayList<q> xVals_new= new ArrayList<q>();
        ArrayList<BarEntry> yVals_entry_1 = new ArrayList<>();
        // Pads the start with blank bars so short data still fills the slots; each blank gets the
        // value -1 and an empty label.
        for(int i = 0; i < this.barCount - yVals.length; i++)
        {
            leadingEmptyCount++;
            xVals_new.add(new q("", false));
            yVals_entry_1.add(new BarEntry(-1, i));
        }

        xVals_new.addAll(xVals);

        for(int i = 0; i < yVals.length; i++)
        {
            // Real bars follow the padding, so their x index is shifted by the number of blanks.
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
                xVals_new.add(new q("",false));
                yVals_entry_1.add(new BarEntry(-1, yVals_entry_1.size()));
            }
        }
        else
            leadingEmptyCount = 0;



        com.github.mikephil.charting_v1_0.data.b set1 = new com.github.mikephil.charting_v1_0.data.b(yVals_entry_1, "DataSet 1");
        set1.b(5f);
        set1.d(Color.argb(119, 255, 255, 255));
        set1.a(45f);
        set1.b(Color.WHITE);
        ArrayList<a> dataSets = new ArrayList<>();
        dataSets.add(set1);
        com.github.mikephil.charting_v1_0.data.a data = new com.github.mikephil.charting_v1_0.data.a(xVals_new,dataSets);
        YAxis yLeft = chart.getAxisLeft();
        yLeft.i();
        yLeft.a(3, true);
        yLeft.h(false);
        yLeft.e(true);
        yLeft.f(maxY);
        yLeft.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yLeft.b(Color.argb(127, 255, 255, 255));
        // Integer halving: 13 becomes 6. The ratio below then comes out as the total slot count
        // divided by 6.
        this.barCount = this.barCount/2;
        float ratio = (float)xVals_new.size()/this.barCount;
        // The scale is reset to 0 and then set to the ratio only when it changed; otherwise a
        // redraw is enough.
        if(ratio != chart.getScaleX()) {
            chart.b(0f);
            chart.b(ratio / 1);
        }
        else{
            postInvalidate();
        }
        chart.setData(data);
        // The offset is cleared before the chart is measured so the bar-width values below start
        // from zero.
        chart.getViewPortHandler().l(0);
        if(yVals_entry_1.size() > 0) {
            int xIndex = yVals_entry_1.size() - 1;
            if(leadingEmptyCount >0)
            {
                int index = xIndex - leadingEmptyCount;
                // Uses half the screen width minus half a bar, then subtracts one bar width per
                // trailing blank, so the last real bar sits in the centre of the screen.
                float space = (DisplayUtils.getScreenWidth(getContext()) / 2 - chart.a(index) / 2.0f) -  chart.a(index) * leadingEmptyCount;
                chart.getViewPortHandler().l(space);
                chart.getViewPortHandler().c(0);
               chart.a((float) index);

            }
            else {
                chart.getViewPortHandler().c(DisplayUtils.getScreenWidth(getContext()) / 2 - chart.a(xIndex) / 2.0f);
                float space = (DisplayUtils.getScreenWidth(getContext()) / 2 - chart.a(xIndex) / 2.0f);
                 chart.getViewPortHandler().l(space);
                 chart.a((float) xIndex);
            }
            chart.invalidate();
        }

    }


    public void setGoalLine(float goalValue)
    {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.i();

        float lineValue = goalValue;
        // A goal above the data maximum is drawn at 120% of the maximum instead, so the line stays
        // inside the visible range. Example: max 8000 puts the line at 9600.
        if(goalValue > chart.getYMax())
            lineValue =(float) (chart.getYMax() + chart.getYMax()*0.2);//目标值增大20%
        LimitLine ll = new LimitLine(lineValue, BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.walk_img_target));
        ll.b(10f);
        ll.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
        ll.a(0.5f);
        ll.a(10f, 0f, 0f);

        ll.d(10f);
        ll.d(Color.argb(127, 255, 255, 255));
        ll.a(Color.argb(127, 255, 255, 255));
        leftAxis.a(ll);
        // Compares the raw goal, not the clamped value, so any goal at or above the maximum
        // triggers this call.
        if(goalValue >= chart.getYMax()) {
            chart.a();
        }
    }

    protected ChartSelectionListener selectionListener;

    public void setOnChartValueSelectedListener(ChartSelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void a(Entry e, int dataSetIndex, d h) {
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
            if(selectionListener != null) {
                selectionListener.onPointSelected(e.getXIndex(), dataSetIndex, h);
            }
        }
    }

    @Override
    public void a() {
        if(selectionListener != null)
        {
            selectionListener.onSelectionCleared();
        }
    }
}
