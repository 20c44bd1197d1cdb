/*
 * Shows running-challenge results as a bar chart inside a LinearLayout; each constructor inflates
 * the chart_combined layout, and setupChart styles the BarChart in it once. updateChart takes a Y
 * range, X label strings and bar heights, then pads a short row with blank slots on both sides so
 * it sits among about seven slots. It builds one BarDataSet whose real bars share a colour pair
 * and a top icon. It then rescales the X zoom to the label count divided by seven, keeping the
 * last applied scale in mAppliedScaleX so an unchanged scale is not reapplied, and finally hands
 * the data to the chart.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.charts.BarChart;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.data.BarEntry;
import com.github.mikephil.charting_v1_0.data.BarDataSet;
import com.github.mikephil.charting_v1_0.data.XLabel;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.formatter.KiloValueFormatter;

import java.util.ArrayList;

/**
 * <p>创建描述:挑战成绩-跑步挑战 图表</p>
 */
public class ChallengeChartView extends LinearLayout {
    private BarChart chart;
    /**
     * Scale last passed to setZoomX; it starts at 1, the same value seven labels produce, so a
     * seven-label update makes no zoom calls.
     */
    private float mAppliedScaleX = 1f;

    public ChallengeChartView(Context context) {
        super(context);
        // Must precede setupChart, which looks up R.id.chart among the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.chart_combined, this);
        setupChart();
    }

    public ChallengeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chart_combined, this);
        setupChart();
    }

    public ChallengeChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chart_combined, this);
        setupChart();
    }

    private void setupChart() {
        chart = (BarChart) findViewById(R.id.chart);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(false);
        chart.setDescription("");
        chart.drawValueAboveBar = false;
        chart.setIsDrag(true);

        chart.setNoDataTextDescription("");

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true); //是否可以拖动
        chart.setScaleEnabled(false); //是否可以缩放
        chart.setPinchZoom(true);

        chart.getLegend().setEnabled(false);//不显示图例

        chart.setDoubleTapToZoomEnabled(false); //双击是否放大

        // Y坐标轴
        YAxis leftAxis = chart.getAxisLeft();
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawHighlightLabel(true);
        leftAxis.setDrawAxisLine(false);

        leftAxis.setGridLineWidth(0f);
        leftAxis.setTextColor(android.graphics.Color.argb(255, 155, 155, 155)); // left axis line color
        leftAxis.setTypeface(CalroviaApplication.getCircleTypeface());
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextSize(15f); //字体大小
        // With the forced flag, MPAndroidChart spaces exactly this many labels evenly from axis
        // min to max, so the labels sit on the two range ends set by updateChart.
        leftAxis.setLabelCount(2, true);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Y labels are formatted by KiloValueFormatter instead of the default number format.
        chart.getAxisLeft().setValueFormatter(new KiloValueFormatter());//设置字样式

        // right 坐标轴
        chart.getAxisRight().setDrawLabels(false);
        chart.setExtraLeftOffset(0);
        chart.setExtraBottomOffset(18);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);


        XAxis x = chart.getXAxis();
        x.setDrawAxisLine(false);
        x.setLabelOffset(5f);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setTextColor(android.graphics.Color.argb(255, 65, 65, 65));
        x.setTextSize(15f);
        x.setTypeface(CalroviaApplication.getCircleTypeface());

        chart.setHighlightPerDragEnabled(false);


    }

    /**
     * 更新图表
     *
     * @param ylowerAxis 最小值
     * @param yupperAxis 最大值
     * @param yVals1     x轴显示的文字
     * @param yVals2     柱状图的高度
     */
    public void updateChart(int ylowerAxis, int yupperAxis, ArrayList<String> yVals1, float[] yVals2) {
        // y轴的范围
        YAxis leftAxis = chart.getAxisLeft();
        // The Y range comes only from the caller; the bar heights are not used to widen it.
        leftAxis.setAxisMaxValue(yupperAxis);
        leftAxis.setAxisMinValue(ylowerAxis);

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        ArrayList<XLabel> xVals = new ArrayList<XLabel>();

        // yahead and yafter count the blank slots before and after the real bars; count is the
        // running X index given to each entry.
        int yahead = 0;
        int yafter = 0;
        int count = 0;//x轴坐标点个数

        if (yVals.size() < 7) {

            // w is the spare room out of nine slots and num is its integer half. For example, 4
            // bars give w 5 and num 2, so one blank before and two after, seven slots in all. One
            // bar gives w 8 and three blanks on each side. Six bars give w 3, so none before and
            // one after. With eight or more bars num is 0 or less, and no padding is added.
            int w = 9 - yVals2.length;
            int num = w / 2;

            if (num >= 3) {
                yahead = 2;
                yafter = 3;
                if (w == 8) {
                    yahead = 3;
                    yafter = 3;
                }

            } else if (num >= 2 && num < 3) {//num>=2
                yahead = 1;
                yafter = 2;

            } else if (num >= 1 && num < 2) {//num>=1
                yahead = 1;
                yafter = 1;
                if (w == 3) {//num==1.5
                    yahead = 0;
                    yafter = 1;
                }
            }

            //前面
            for (int i = 0; i < yahead; i++) {
                // Each blank slot gets an empty label flagged false and an entry of value -1, so
                // it takes an X index without a real reading.
                xVals.add(new XLabel("", false));
                yVals.add(new BarEntry(-1, i));
                count++;
            }

            // Labels follow the leading blanks in order; labels and bars line up slot for slot
            // only when yVals1 holds one string per value in yVals2.
            for (int i = 0; i < yVals1.size(); i++) {
                xVals.add(new XLabel(yVals1.get(i), true));
            }
            for (int i = 0; i < yVals2.length; i++) {
                final int index = i;
                // The X index here is count, not i, so the first real bar lands right after the
                // leading blanks.
                BarEntry barEntry = new BarEntry(yVals2[index], count);

                int[] colorsArr = {Color.argb(255, 30, 171, 225), Color.argb(255, 74, 212, 239)};
                // Every real bar carries the same pair of colours at points 0 and 1.0.
                barEntry.setPoints(new float[]{0, 1.0f});
                barEntry.setColors(colorsArr);

                yVals.add(barEntry);
                count++;
            }
            //后面
            for (int i = 0; i < yafter; i++) {
                xVals.add(new XLabel("", false));
                // Trailing blanks continue from count, so their X indices follow the last real
                // bar.
                yVals.add(new BarEntry(-1, count));
                count++;
            }

        } else {

            // Without padding, labels and bars both start at X index 0.
            for (int i = 0; i < yVals1.size(); i++) {
                xVals.add(new XLabel(yVals1.get(i), true));
            }

            final int y2length = yVals2.length;
            for (int i = 0; i < y2length; i++) {
                final int index = i;
                BarEntry barEntry = new BarEntry(yVals2[index], i);

                int[] colorsArr = {Color.argb(255, 30, 171, 225), Color.argb(255, 74, 212, 239)};
                barEntry.setPoints(new float[]{0, 1.0f});
                barEntry.setColors(colorsArr);

                yVals.add(barEntry);
            }

        }

        BarDataSet set1 = new BarDataSet(yVals, "");

        set1.setHighLightColor(Color.argb(178, 255, 255, 255));
        // 55 percent of each slot is left as space between bars.
        set1.setBarSpacePercent(55f);//柱状图宽度
        set1.setHighlightLineWidth(3f);
        set1.setDrawValues(true);
        set1.setColor(Color.argb(255, 219, 219, 219));

        // The star bitmap is decoded from resources again on every updateChart call.
        set1.setTopIcon(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.img_sub_star));

        ArrayList<com.github.mikephil.charting_v1_0.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<com.github.mikephil.charting_v1_0.interfaces.datasets.IBarDataSet>();
        dataSets.add(set1); // add the datasets

        com.github.mikephil.charting_v1_0.data.BarData data = new com.github.mikephil.charting_v1_0.data.BarData(xVals, dataSets);


        // For example, 7 slots give 1.0 and 14 give 2.0; float division keeps partial ratios such
        // as 9/7.
        float mScaleX = xVals.size() / 7.0f;
        if (mScaleX != mAppliedScaleX) {
            // The two calls must stay in this order. The scale is only reapplied when it differs
            // from the last scale applied to the chart.
            chart.setZoomX(0f);//注意顺序

            chart.setZoomX(1 / 1.0f * (mScaleX));//注意顺序
            mAppliedScaleX = mScaleX;
        }

        // Data is attached only after the zoom calls; postInvalidate requests the redraw through
        // the view's message queue instead of drawing at once.
        chart.setData(data);
        chart.postInvalidate();
    }


}
