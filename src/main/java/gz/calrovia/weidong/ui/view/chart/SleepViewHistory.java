/*
 * Shows a scrollable sleep history bar chart where about visibleXCount bars fill one screen,
 * padding short data with empty bars and scrolling so the newest value sits near the middle.
 * showData either stores its arguments while the chart still has zero width, for a one-time layout
 * listener to replay, or builds padded entries and labels, sets a rounded Y range, zooms the X
 * axis and moves the viewport. Taps come back through onValueSelected, which subtracts the left
 * padding recorded in leftOffset before passing the index to the ChartSelectionListener. A count
 * set through setmOneScreenXValCount takes effect on the next showData.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.BarDataSet;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.formatter.HideZeroKiloFormatter;

import java.util.ArrayList;

/**
 * 睡眠历史图表控件
 */
public class SleepViewHistory extends LinearLayout implements OnChartValueSelectedListener {

	BarChart barChart;
	/**
	 * Receives selections with indexes translated back to positions in the caller's data; while it
	 * is null, taps are not forwarded.
	 */
	protected ChartSelectionListener valueSelectedListener;

    /**
     * Holds the arguments of a showData call made while the chart had zero width; a non-null
     * pendingEntries marks that a replay is due.
     */
    ArrayList<XLabel> pendingEntries;
    float[] pendingValues;
    float pendingMin;
    float pendingMax;

    /**
     * Number of bars meant to fit in one screen width; showData doubles it while padding and
     * halves it back before computing the zoom.
     */
    private int visibleXCount = 5;
    private float barSpacePercent = 60;

    public SleepViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        setupChart();
    }
    public void setmOneScreenXValCount(int count) {
        visibleXCount = count;
    }

    public SleepViewHistory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        setupChart();
    }

    public SleepViewHistory(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartbar, this);
        setupChart();
    }

    private void setupChart() {
        // The layout must already be inflated for this lookup, which is why every constructor
        // inflates chartbar first.
        barChart = (BarChart) findViewById(R.id.chart);
        barChart.setIsDrag(true);
        barChart.setDrawGridBackground(false);

        barChart.setExtraTopOffset(25f);

        barChart.setDescription("");
        barChart.setDrawHighlightCenter(true);
        barChart.setTouchEnabled(true);

        barChart.setNoDataText(this.getContext().getString(R.string.common_history_unrecorded));
        barChart.setNoDataTextSize(14);
        barChart.setNoDataTextColor(Color.argb(140, 255, 255, 255));

        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(true);

        barChart.getAxisRight().setEnabled(false);

        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        barChart.getLegend().setForm(Legend.LegendForm.LINE);

        barChart.getXAxis().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisLeft().setDrawAxisLine(false);
        barChart.getAxisLeft().setTextSize(13f);
        barChart.getAxisLeft().setTextColor(Color.argb(153, 255, 255, 255));

        barChart.getLegend().setEnabled(false);
        barChart.getXAxis().setLabelsToSkip(0);

        barChart.getAxisLeft().setGridColor(Color.argb(33, 255, 255, 255));

        barChart.getAxisLeft().setValueFormatter(new HideZeroKiloFormatter());
        // Registers this view itself, so chart taps pass through onValueSelected and
        // onNothingSelected before they reach valueSelectedListener.
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDoubleTapToZoomEnabled(false);

        barChart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        barChart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());

        barChart.getXAxis().setTextColor(0xFF9B9B9B);
        barChart.getXAxis().setDrawAxisLine(false);
        barChart.getXAxis().setGridLineCount(0xFF3E2F71);
        barChart.getXAxis().setTextSize(13f);

        barChart.getXAxis().setAvoidFirstLastClipping(true);
        barChart.getXAxis().setDrawBackground(true);
        barChart.getXAxis().setBackgroundColor(0xFFFBFBFB);
        // The 30 dp label spacing is converted to pixels so it scales with screen density.
        barChart.getXAxis().setSpaceBetweenLabels((float)DisplayUtils.dip2px(getContext(), 30f));

        barChart.setExtraBottomOffset(15);

        barChart.getXAxis().setLabelOffset(20f);
        // 布局完成前传入的数据在首次布局后再显示
        barChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Replays only if showData ran before layout. The listener then removes itself, so
                // it acts on the first global layout only.
                if (pendingEntries != null) {
                    showData(pendingEntries, pendingValues, pendingMin, pendingMax);
                    pendingEntries = null;
                }
                barChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }
    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
                            int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);

    }
    /**
     * Count of padding bars placed before the real data; reset to the right-hand padding count
     * at the end of showData.
     */
    private int entryOffset;
    /**
     * Count of padding bars placed before the real data, used to map a tapped index back to the
     * caller's index.
     */
    private int leftOffset;
    public void showData(ArrayList<XLabel> xLabels, float[] arrangedData,
                         float min, float max) {
        // Zero width means the chart has not been laid out yet; the arguments are stored and the
        // method returns, relying on the layout listener to call it again.
        if(barChart.getWidth()==0){
            pendingEntries = xLabels;
            pendingValues = arrangedData;
            pendingMin = min;
            pendingMax = max;
            return;
        }

        // Empty labels or values clear the chart values and return before visibleXCount is
        // doubled, so the count is left unchanged.
        if(xLabels.size()==0||arrangedData.length==0){
            barChart.clearValues();
            return;
        }

        // Doubled so that short data is padded to two screens' worth of bars; with the default 5
        // the target becomes 10.
        visibleXCount = visibleXCount*2;
        barChart.clear();
        ArrayList<XLabel> xNewLabels = new ArrayList<XLabel>();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        // 数据不足时在左侧补空柱
        entryOffset = 0;
        // Example with visibleXCount 5, so 10 here, and 3 values: 7 empty bars of value -1 go at x
        // 0 to 6, making entryOffset and leftOffset 7 and placing the real bars at x 7 to 9.
        if(arrangedData.length<visibleXCount){
            for (int i=0;i<visibleXCount - arrangedData.length;i++){
                entryOffset++;
                xNewLabels.add(new XLabel("",false));
                BarEntry e = new BarEntry(-1, i);
                entries.add(e);
            }
        }
        leftOffset = entryOffset;
        xNewLabels.addAll(xLabels);
        for (int i = 0; i < arrangedData.length; i++) {
            BarEntry e = new BarEntry(arrangedData[i], entryOffset + i);
            // Each value reads the label at its own index, so xLabels must hold at least
            // arrangedData.length items; any extra labels are still added to the axis.
            XLabel label = xLabels.get(i);
            e.setPoints(label.getPoints());
            e.setColors(label.getColors());
            entries.add(e);
        }
        // 右侧补空柱
        if(arrangedData.length<visibleXCount){
            int right = 0;
            // A gap above 2 adds the same number of empty bars again on the right. A gap of 1 or 2
            // sets right to 2, which makes the loop count 0 or negative, so no right padding is
            // added. In the example, the gap of 7 adds bars at x 10 to 16, 17 entries in all.
            if((visibleXCount - arrangedData.length)>2){
                right = 0;
            }else{
                right = 2;
            }
            // From here entryOffset counts the right-side padding, which the scrolling below
            // uses to center the last real bar.
            entryOffset = 0;
            for (int i=0;i<visibleXCount - arrangedData.length-right;i++){
                entryOffset++;
                xNewLabels.add(new XLabel("",false));
                BarEntry e = new BarEntry(-1, entries.size());
                entries.add(e);
            }
        }else{
            entryOffset = 0;
        }
        // Restored to the one-screen count before scaleX reads it.
        visibleXCount = visibleXCount/2;
        BarDataSet set1 = new BarDataSet(entries, "DataSet 1");
        set1.setHighLightColor(0xFF9E82FF);

        set1.setBarSpacePercent(45f);

        set1.setBarShadowColor(0xFF6739AF);
        // Four colors are set, shallow twice and then deep twice; each real entry also carries its
        // label's points and colors from the loop above.
        int[] colors = new int[4];
        colors[0] =  getContext().getResources().getColor(R.color.sleep_shallow);
        colors[1] =  colors[0];
        colors[2] =  getContext().getResources().getColor(R.color.sleep_deep);
        colors[3] =  colors[2];
        set1.setColors(colors);
        set1.setHighlightLineWidth(4f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        com.github.mikephil.charting_v1_0.data.BarData data = new com.github.mikephil.charting_v1_0.data.BarData(xNewLabels, dataSets);


        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawLabels(true);

        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(Color.argb(33, 255, 255, 255));
        leftAxis.setStartAtZero(true);

        // Rounds max up to a whole number: 7.3 gives intMax 7 and, since 7.3 is larger, an axis
        // maximum of 8, while 7.6 rounds to 8 and stays 8. The minimum is only rounded, so 0.4
        // becomes 0.
        int intMax = Math.round(max);
        leftAxis.setAxisMaxValue((float) (max > intMax ? intMax + 1 : intMax));
        leftAxis.setAxisMinValue((float) Math.round(min));

        // The zoom factor is total bars divided by one-screen bars, so visibleXCount bars span the
        // width; in the example 17 / 5 gives 3.4. If it equals the view's current scaleX, only a
        // redraw is posted.
        float scaleX = ((float)xNewLabels.size())/visibleXCount;
          if(scaleX!=barChart.getScaleX()){
              barChart.setZoomX(0f);
              barChart.setZoomX(scaleX/1f);
          }else{
              postInvalidate();
          }
        barChart.setData(data);
        barChart.getViewPortHandler().setDragOffsetX(0f);
        if(entries.size()>0){
            // The last entry, which is a padding bar whenever right padding was added.
            int index = entries.size()-1;
            if(index>-1){
                float moveX = DisplayUtils.getScreenWidth(getContext())/2;
                float moveX2 = barChart.moveViewToX(index);// 单个柱子所占宽度
                if(entryOffset>0){
                    int e = index-entryOffset;
                    // Starts from half the screen width and subtracts the right padding plus half
                    // a bar, using moveX2 as one bar's width, so that the last real bar at index
                    // minus entryOffset lands near the centre. In the example e is 16 − 7 = 9, the
                    // last real value.
                    moveX = moveX - (entryOffset) * moveX2 - moveX2 / 2;
                    barChart.getViewPortHandler().setDragOffsetX(moveX);
                    barChart.getViewPortHandler().setDragOffsetLeft(0f);
                    barChart.moveViewToX((float) e);
                }else{
                    // Without right padding the last entry is itself the newest value, so both
                    // drag offsets are half the screen minus half a bar before the view moves to
                    // it.
                    barChart.getViewPortHandler().setDragOffsetLeft(moveX - moveX2 / 2);
                    barChart.getViewPortHandler().setDragOffsetX(moveX -moveX2 / 2);
                    barChart.moveViewToX((float) index);
                }
            }
        }
    }

	public void setGoalLine(float goal) {
	}

	public void setOnChartValueSelectedListener(ChartSelectionListener l) {
		this.valueSelectedListener = l;
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// leftOffset comes from the latest showData. The tapped x minus leftOffset is the caller's
		// index: x 8 with leftOffset 7 reports 1, and a tap on a left padding bar gives a negative
		// result and is dropped.
		if(leftOffset>0){
            if (valueSelectedListener != null) {
                if (e.getXIndex()-leftOffset < 0) {
                    return;
                }
                valueSelectedListener.onPointSelected(e.getXIndex() - leftOffset,dataSetIndex,h);
            }
        }else{
            if (valueSelectedListener != null) {
                valueSelectedListener.onPointSelected(e.getXIndex(),dataSetIndex,h);
            }
        }


	}

	@Override
	public void onNothingSelected() {
		// A cleared selection is forwarded as onSelectionCleared when a listener is set.
		if (valueSelectedListener != null) {
			valueSelectedListener.onSelectionCleared();
		}
	}


}
