package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.d.b.f;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.k;
import com.github.mikephil.charting_v1_0.data.q;
import com.github.mikephil.charting_v1_0.listener.c;

import gz.calrovia.weidong.R;

import java.util.ArrayList;

/**
 * Older history chart that pads both ends by half a screen so the first and last points can be
 * scrolled to the centre.
 */
@Deprecated
public class HeartViewHistory extends LinearLayout implements c {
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
     * Slots per screen; xValCount / 2 blank slots are added at each end. Example: 5 gives 2 at
     * each end.
     */
    private int xValCount = 5;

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
        chart.getAxisRight().g(false);

        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().a(Legend.LegendForm.LINE);
        chart.getXAxis().a(false);

        chart.getAxisLeft().b(false);
        chart.getAxisLeft().d(-1);
        chart.getAxisLeft().a(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().d(-1);
        chart.getXAxis().d(true);
        chart.getLegend().g(false);
        chart.getXAxis().g(0);
        chart.setExtraBottomOffset(10);

        // listener
        chart.setOnChartValueSelectedListener(this);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawHighlightCenter(true);
    }

    /**
     * Labels and values should be the same length. With xValCount 5 and 3 values, x holds 2+3+2 =
     * 7 slots and y holds 5 entries, the first 2 at 0.
     */
    public void setChartData(ArrayList<q> labels, int[] dataset, int minValue, int maxValue) {

        chart.k();
        // xVals
        ArrayList<q> xVals = new ArrayList<q>();
        xVals.addAll(labels);

        // 前面补xValCount / 2个空值
        for (int i = 0; i < xValCount / 2; i++) {
            xVals.add(0, new q("", false));
        }

        // Y轴
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // y轴添加空值
        for (int i = 0; i < dataset.length + xValCount / 2; i++) {
            if (i < xValCount / 2) {
                // Leading padding uses y 0, not a gap, so the line starts from zero.
                yVals.add(new Entry(0, i));
            }
            else {
                yVals.add(new Entry(dataset[i - xValCount / 2], i));
            }
        }

        // 末尾补空值
        addPadding(xVals, yVals);

        // 实际数据
        k set1 = new k(yVals, "DataSet 1");
        // 线的颜色
        set1.d(Color.argb(127, 255, 255,
                255));
        // 圆点颜色
        set1.i(Color.argb(127, 255, 255, 255));
        // 曲线的宽度
        set1.e(1.5f);
        // 圆点大小
        set1.a(3f);
        set1.e(false);

        // 字体大小
        set1.c(9f);

        // 透明度
        set1.n(65);

        // 是否要阴影
        set1.m(Color.BLACK);
        set1.h(false);
        // 隐藏y值
        set1.i(false);
        set1.c(true);
        // 选中线颜色
        set1.b(Color.WHITE);

        ArrayList<f> arraySet1 = new ArrayList<f>();
        arraySet1.add(set1);

        // 设置数据
        j lineData = new j(xVals, arraySet1);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.i();
        leftAxis.a(3, true);
        leftAxis.h(false);
        leftAxis.a(10.0F,
                0.0F,
                0.0F);
        leftAxis.e(true);

        leftAxis.f((float) maxValue);
        leftAxis.e((float) minValue);

        // Zoom is only reset when it changes; dividing by 0.9 zooms in slightly further than an
        // exact fit.
        float scale = (float) xVals.size() / xValCount;
        if (scale != chart.getScaleX()) {
            chart.b(0.0F);
            chart.b(scale / 0.9f);
        }

        // 设置数据
        chart.setData(lineData);

        // Moves the view to the last real slot, just before the trailing padding.
        chart.a(xVals.size() - xValCount / 2);
    }

    /**
     * Adds blank labels only; no y entries, so trailing slots have no points.
     */
    private void addPadding(ArrayList<q> xVals,
                            ArrayList<Entry> yVals) {
        int yValCount = yVals.size();
        for (int i = 0; i < xValCount / 2; i++) {
            xVals.add(new q("", false));
        }
    }

    public void setOnChartValueSelectedListener(
            ChartSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Entry e, int dataSetIndex, d h) {
        int entryCount = ((j) chart.getData()).a(dataSetIndex).F();
        // Ignores taps on padding slots and shifts the index back, so the listener gets a 0-based
        // data position.
        if (e.getXIndex() <= entryCount - 1 && e.getXIndex() >= xValCount / 2) {
            if (listener != null) {
                listener.onPointSelected(e.getXIndex() - xValCount / 2,
                        dataSetIndex,
                        h);
            }
        }
    }

    @Override
    public void a() {
        if (listener != null) {
            listener.onSelectionCleared();
        }
    }
}
