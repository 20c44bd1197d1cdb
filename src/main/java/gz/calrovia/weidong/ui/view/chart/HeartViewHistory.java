/*
 * Draws heart-rate history as a line chart in the inflated chartline layout; the class is marked
 * deprecated. setChartData puts xValCount / 2 blank slots at each end of the samples, with
 * zero-valued entries in front and label-only slots at the back. It then zooms so that about
 * xValCount slots share a screen and scrolls toward the end. Selections are mapped back through
 * the same xValCount / 2 offset before reaching the ChartSelectionListener, so xValCount must not
 * change between loading data and selecting.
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
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.data.LineDataSet;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;

import gz.calrovia.weidong.R;

import java.util.ArrayList;

@Deprecated
public class HeartViewHistory extends LinearLayout implements OnChartValueSelectedListener {
    protected ChartSelectionListener listener;

    public HeartViewHistory(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public HeartViewHistory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    /**
     * Slots per screen; with the default of 5, integer division gives 2 blank slots at each end.
     */
    private int xValCount = 5;

    /**
     * Changes both the padding and the offset applied to selections, so change it before loading
     * data.
     */
    public void setmOneScreenXValCount(int mOneScreenXValCount) {
        this.xValCount = mOneScreenXValCount;
    }

    private LineChart chart;

    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);

        chart.setDrawGridBackground(false);
        chart.setDescription("");
        chart.setNoDataTextDescription("");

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
        chart.getAxisLeft().setTextColor(-1);
        chart.getAxisLeft().setGridColor(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().setTextColor(-1);
        chart.getXAxis().setDrawLabels(true);
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setLabelsToSkip(0);
        chart.setExtraBottomOffset(10);

        // listener
        chart.setOnChartValueSelectedListener(this);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawHighlightCenter(true);
    }

    /**
     * With xValCount 5 and 4 values, 2 blank labels go in front and entries at x 0..1 hold 0. The
     * values sit at x 2..5, and addPadding appends 2 more blank labels, for 4 + labels.size()
     * slots.
     */
    public void setChartData(ArrayList<XLabel> labels, int[] dataset, int minValue, int maxValue) {

        chart.clear();
        // xVals
        ArrayList<XLabel> xVals = new ArrayList<XLabel>();
        xVals.addAll(labels);

        // 前面补xValCount / 2个空值
        for (int i = 0; i < xValCount / 2; i++) {
            // Inserting at index 0 keeps the blank labels ahead of the caller's labels.
            xVals.add(0, new XLabel("", false));
        }

        // Y轴
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // y轴添加空值
        for (int i = 0; i < dataset.length + xValCount / 2; i++) {
            if (i < xValCount / 2) {
                yVals.add(new Entry(0, i));
            }
            else {
                yVals.add(new Entry(dataset[i - xValCount / 2], i));
            }
        }

        // 末尾补空值
        addPadding(xVals, yVals);

        // 实际数据
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        // 线的颜色
        set1.setLineColor(Color.argb(127, 255, 255,
                255));
        // 圆点颜色
        set1.setCircleColor(Color.argb(127, 255, 255, 255));
        // 曲线的宽度
        set1.setLineWidth(1.5f);
        // 圆点大小
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);

        // 字体大小
        set1.setValueTextSize(9f);

        // 透明度
        set1.setFillAlpha(65);

        // 是否要阴影
        set1.setFillColor(Color.BLACK);
        set1.setDrawFilled(false);
        // 隐藏y值
        set1.setDrawCircles(false);
        set1.setDrawHighlightIndicators(true);
        // 选中线颜色
        set1.setHighLightColor(Color.WHITE);

        ArrayList<ILineDataSet> arraySet1 = new ArrayList<ILineDataSet>();
        arraySet1.add(set1);

        // 设置数据
        LineData lineData = new LineData(xVals, arraySet1);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.enableGridDashedLine(10.0F,
                0.0F,
                0.0F);
        leftAxis.setStartAtZero(true);

        leftAxis.setAxisMaxValue((float) maxValue);
        leftAxis.setAxisMinValue((float) minValue);

        // Continuing the example, 8 slots over 5 give 1.6, and dividing by 0.9 zooms to about
        // 1.78. The zoom is applied again only when the ratio differs from the current scaleX.
        float scale = (float) xVals.size() / xValCount;
        if (scale != chart.getScaleX()) {
            chart.setZoomX(0.0F);
            chart.setZoomX(scale / 0.9f);
        }

        // 设置数据
        chart.setData(lineData);

        // For 8 slots and xValCount 5 this is 8 - 2 = 6, the first trailing blank slot.
        chart.moveViewToX(xVals.size() - xValCount / 2);
    }

    /**
     * Appends labels only, so the trailing slots have no entries and the line ends at the last
     * sample.
     */
    private void addPadding(ArrayList<XLabel> xVals,
                            ArrayList<Entry> yVals) {
        int yValCount = yVals.size();
        for (int i = 0; i < xValCount / 2; i++) {
            xVals.add(new XLabel("", false));
        }
    }

    public void setOnChartValueSelectedListener(
            ChartSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // entryCount includes the front zero entries. With xValCount 5 and 4 values it is 6, so x
        // indices 2..5 pass and become dataset indices 0..3, while the padded indices 0 and 1 are
        // ignored.
        int entryCount = ((LineData) chart.getData()).getDataSetByIndex(dataSetIndex).getEntryCount();
        if (e.getXIndex() <= entryCount - 1 && e.getXIndex() >= xValCount / 2) {
            if (listener != null) {
                listener.onPointSelected(e.getXIndex() - xValCount / 2,
                        dataSetIndex,
                        h);
            }
        }
    }

    @Override
    public void onNothingSelected() {
        if (listener != null) {
            listener.onSelectionCleared();
        }
    }
}
