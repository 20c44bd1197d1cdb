package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.d.b.f;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.j;
import com.github.mikephil.charting_v1_0.data.k;
import com.github.mikephil.charting_v1_0.data.q;
import com.github.mikephil.charting_v1_0.listener.c;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.HeartRestingChartMarkerView;

import java.util.ArrayList;

/**
 * Line chart of resting heart rate across days, scrolled sideways; selection events from the chart
 * are forwarded to a ChartSelectionListener.
 */
public class HeartRestingViewHistory extends LinearLayout implements c {
    protected ChartSelectionListener listener;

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
     * Days shown on one screen; it sets the horizontal scale and whether dots are drawn (7 or
     * fewer draws dots).
     */
    private int visibleXValCount = 7;

    public void setmOneScreenXValCount(int mOneScreenXValCount) {
        this.visibleXValCount = mOneScreenXValCount;
    }

    private LineChart chart;
    private int rangeMin;
    private int rangeMax;
    private int labelCount;

    /**
     * Called from every constructor after inflating R.layout.chartline, so R.id.chart must exist
     * in that layout or the cast result is null.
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
        chart.getAxisRight().g(false);

        chart.getXAxis().a(XAxis.XAxisPosition.BOTTOM);
        chart.getLegend().a(Legend.LegendForm.LINE);
        chart.getXAxis().a(false);

        chart.getAxisLeft().b(false);
        chart.getAxisLeft().g(true);
        chart.getAxisLeft().a(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getLegend().g(false);
        chart.getXAxis().g(0);
        chart.setExtraTopOffset(10);

        // listener
        chart.setOnChartValueSelectedListener(this);

        chart.setDragDecelerationEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);

        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));

        chart.getXAxis().f(true);
        chart.getXAxis().a((float) DisplayUtils.dpToPx(getContext(), 30));
        chart.getXAxis().b(false);
        chart.getXAxis().c(true);

        chart.getXAxis().a(CalroviaApplication.getCircleTypeface());
        chart.getAxisLeft().d(13.0f);
        chart.getAxisLeft().a(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().d(14.0f);

        chart.setExtraBottomOffset(15);
        chart.setMinOffset(0);
        chart.getXAxis().c(40.0F);
        // This replaces the top offset of 10 set earlier; only the last call takes effect.
        chart.setExtraTopOffset(40);

        HeartRestingChartMarkerView heartRestingMarkerView = new HeartRestingChartMarkerView(getContext(), R.layout.chart_marker_heart_view);
        chart.setMarkerView(heartRestingMarkerView);
    }

    /**
     * Stored only; setChartData does not read these values, and labelCount is read from its own
     * field there.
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
     * Minimum number of x slots; shorter data is padded at the front up to this count. Defaults to
     * 0, which means no padding.
     */
    public int xValCount;
    int paddingCount;

    /**
     * Rebuilds the whole chart. Labels should match dataset one to one, since entry x indexes
     * follow label order after padding. Example: xValCount 7, 4 values gives 3 blank slots at x 0
     * to 2 and data at x 3 to 6.
     */
    public void setChartData(ArrayList<q> labels, int[] dataset, int minValue, int maxValue) {

        chart.k();
        // xVals
        ArrayList<q> xVals = new ArrayList<q>();
        // Y轴
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        YAxis leftAxis = chart.getAxisLeft();

        // 数据不足xValCount个时在前面补空值
        paddingCount = 0;
        if (dataset.length < xValCount) {
            for (int i = 0; i < xValCount - dataset.length; i++) {
                paddingCount++;
                xVals.add(new q("", false));
                // Padding points use y -1, below any real rate, so they sit at or under the axis
                // minimum.
                yVals.add(new Entry(-1, i));
            }
        }
        xVals.addAll(labels);
        for (int i = 0; i < dataset.length; i++) {
            yVals.add(new Entry(dataset[i], paddingCount + i));
        }

        // 实际数据
        k set1 = new k(yVals, "DataSet 1");
        // 线的颜色
        set1.d(Color.argb(255, 255, 255, 255));

        if (visibleXValCount <= 7) {
            // 一个圆点的颜色
            set1.i(Color.argb(255, 255, 255, 255));
            // 圆点的颜色是否跟随线的颜色
            set1.e(false);
            // 圆点大小
            set1.a(3f);
            chart.getXAxis().d(true);
        }
        else {
            chart.getXAxis().d(false);
            // 有圆点但是宽度是0
            set1.a(0f);
        }

        // 曲线的宽度
        set1.e(1.5f);

        // 字体大小
        set1.c(9f);

        // 是否要阴影
        set1.h(false);
        // 隐藏y值
        set1.i(true);
        set1.c(true);
        set1.d(true);
        // 选中线颜色
        set1.b(0x99ffffff);

        // Limit lines are cleared before adding new ones so repeated calls do not stack
        // duplicates.
        leftAxis.i();
        leftAxis.a(0, false);
        leftAxis.r = 0;

        leftAxis.d(true);
        leftAxis.g(true);


        leftAxis.f((float) maxValue);
        leftAxis.e((float) minValue);

        leftAxis.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.h(false);
        leftAxis.e(false);
        leftAxis.b(false);

        LimitLine ll1 = new LimitLine(minValue, String.valueOf(minValue));
        // Integer midpoint for the middle guide line; for example 50 and 75 give 62.
        int middle = (int) (minValue + ((float) maxValue - minValue) / 2);
        LimitLine ll2 = new LimitLine(middle, String.valueOf(middle));
        LimitLine ll3 = new LimitLine(maxValue, String.valueOf(maxValue));

        leftAxis.a(styleLimitLine(ll2, leftAxis));
        leftAxis.a(styleLimitLine(ll1, leftAxis));
        leftAxis.a(styleLimitLine(ll3, leftAxis));

        ArrayList<f> arraySet1 = new ArrayList<f>();
        arraySet1.add(set1);

        // x轴显示颜色
        chart.getXAxis().c(0xFFFBFBFB);
        chart.getXAxis().b(getResources().getColor(R.color.gridlinehorizoncolor));
        // 网格线颜色
        chart.getXAxis().d(0xFF9B9B9B);
        chart.getXAxis().b(false);
        // 网格线个数 mOneScreenXValCount是一屏显示的网格数, labelCount是总共要显示的网格数
        chart.getXAxis().e(labelCount);

        chart.getXAxis().c(true);

        // 设置数据
        j lineData = new j(xVals, arraySet1);
        chart.getXAxis().b(0x77ffffff);


        // Zoom equals total slots over slots per screen; for example 30 slots at 7 visible gives
        // about 4.29. The first call resets zoom so the second sets an absolute level.
        float scale = (float) xVals.size() / visibleXValCount;

        chart.b(0.0F);
        chart.b(scale / 1.0F);

        // 设置数据
        chart.setData(lineData);

        // Dragging is offset by half the screen width, so the selected point lines up with the
        // screen centre.
        chart.setDragOffsetX(DisplayUtils.getScreenWidth(getContext()) / 2);
        this.invalidate();

        ((HeartRestingChartMarkerView) chart.getMarkerView()).setxVals(xVals);
    }

    /**
     * Requires setChartData to have run first, and a current highlight to exist; otherwise getData
     * or getHighlighted()[0] fails.
     */
    public void setVisibleXValCount(int visibleXValCount) {
        this.visibleXValCount = visibleXValCount;

        k set1 = (k) ((j) chart.getData()).k().get(0);
        if (visibleXValCount <= 7) {
            // 一个圆点的颜色
            set1.i(Color.argb(255, 255, 255, 255));
            // 圆点的颜色是否跟随线的颜色
            set1.e(false);
            // 圆点大小
            set1.a(3f);
            chart.getXAxis().d(true);
        }
        else {
            chart.getXAxis().d(false);
            // 有圆点但是宽度是0
            set1.a(0f);
        }

        float scale = (float) ((j) chart.getData()).j().size() / visibleXValCount;

        chart.b(0.0F);
        chart.b(scale / 1.0F);

        int offset = (int) (DisplayUtils.getScreenWidth(getContext()) / 2);
        // Scrolls so the highlighted x index sits at the screen centre after the zoom changes.
        chart.b(chart.getHighlighted()[0].b(), offset);
    }

    private LimitLine styleLimitLine(LimitLine limitLine, YAxis leftAxis) {
        limitLine.a(leftAxis.s());
        limitLine.d(Color.parseColor("#A8D4DF"));
        limitLine.d(14.0F);// 文字大小

        limitLine.a(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);

        limitLine.a(leftAxis.g());
        limitLine.a(leftAxis.e());

        limitLine.b(4f);

        return limitLine;
    }

    /**
     * Centres the given x index on screen.
     */
    public void moveToX(int offsetX) {
        int centerWidth = (int) (DisplayUtils.getScreenWidth(getContext()) / 2);
        chart.b(offsetX, centerWidth);
    }

    public void setOnChartValueSelectedListener(
            ChartSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(Entry e, int dataSetIndex, d h) {
        if (listener != null) {
            listener.onPointSelected(e.getXIndex(), dataSetIndex, h);
        }
    }

    @Override
    public void a() {
        if (listener != null) {
            listener.onSelectionCleared();
        }
    }
}
