/*
 * Draws weight and body fat history as two lines on one LineChart, with weight against the left
 * axis and fat against the hidden right one. setChartData is the main path. It pads the front with
 * placeholder points up to totalPointCount and fills gaps in the fat values with the last reading
 * for up to 10 misses. It then builds a caption for each fat entry, picks both axis ranges and
 * zooms so about oneScreenXValCount points fill the width. setRange should run before it, and
 * updateScale, scrollToIndex and setGoalLine after it, since they use its data, the stored label
 * count or the axis ranges it sets. Selections go to the ChartSelectionListener, with placeholder
 * points filtered out.
 */
package gz.calrovia.weidong.ui.view.chart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.components.Legend;
import com.github.mikephil.charting_v1_0.components.LimitLine;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.components.XAxis;
import com.github.mikephil.charting_v1_0.components.YAxis;
import com.github.mikephil.charting_v1_0.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.LineData;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.github.mikephil.charting_v1_0.listener.OnChartValueSelectedListener;
import com.calrovia.util.display.DisplayUtils;
import com.calrovia.util.StringUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.chart.marker.FatChartHistoryMarkerView;
import gz.calrovia.weidong.ui.view.chart.marker.WeightChartHistoryMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 体重与体脂率历史数据折线图
 */
public class WeightFatViewHistoryRecord extends LinearLayout implements OnChartValueSelectedListener {
    protected ChartSelectionListener selectionListener;
    /**
     * Number of placeholder points put in front of the real data by the last setChartData; real
     * point i sits at x index leadingPadCount + i.
     */
    int leadingPadCount;
    private LineChart chart;

    private int startIndex;

    private int endIndex;
    // 一屏显示的x轴数据点个数
    private int oneScreenXValCount = 7;
    // x轴至少显示的数据点个数，数据不足时向前补占位点
    public int totalPointCount = 90;
    /**
     * Number of x grid lines, stored by setRange and applied in setChartData, so setRange has to
     * come first.
     */
    private int labelCount;

    /**
     * Only stores the value, which takes effect at the next setChartData; updateScale stores it
     * and re-zooms at once.
     */
    public void setmOneScreenXValCount(int oneScreenXValCount) {
        this.oneScreenXValCount = oneScreenXValCount;
    }

    public WeightFatViewHistoryRecord(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }


    public WeightFatViewHistoryRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    public WeightFatViewHistoryRecord(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.chartline, this);
        initChart();
    }

    // 图表样式与交互设置
    private void initChart() {
        chart = (LineChart) findViewById(R.id.chart);
        chart.setIsDrag(true);
        chart.setDrawGridBackground(false);
        chart.setDrawHighlightCenter(true);
        //无描述文本
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setNoDataText(getContext().getString(R.string.common_history_unrecorded));
        chart.setNoDataTextSize(13);
        chart.setNoDataTextColor(0x85ffffff);

        // 设置是否可以触摸
        chart.setTouchEnabled(true);
        // 是否可以拖拽
        chart.setDragEnabled(true);

        // 是否可以缩放
        chart.setScaleEnabled(false);

        // 是否可以双指缩放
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
        chart.getXAxis().setDrawLabels(false);

        chart.getLegend().setEnabled(false);
        chart.getXAxis().setLabelsToSkip(0);

        chart.setExtraTopOffset(0);
        // Minimum side offsets of 20 dp each; setViewPortOffsets below then sets explicit offsets
        // of 0 left and right, 40 dp top and 0 bottom.
        chart.getViewPortHandler().setMinOffsetLeft(DisplayUtils.dip2px(getContext(), 20f));
        chart.getViewPortHandler().setMinOffsetRight(DisplayUtils.dip2px(getContext(), 20f));
        float bottom = DisplayUtils.dip2px(getContext(), 0f);
        float top = DisplayUtils.dip2px(getContext(), 40f);
        chart.setViewPortOffsets(0f, top, 0f, bottom);


        chart.setOnChartValueSelectedListener(this);

        chart.setDragDecelerationEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);


        chart.getXAxis().setDrawLabels(false);

        chart.getXAxis().setDrawBackground(false);
        chart.getXAxis().setSpaceBetweenLabels((float) DisplayUtils.dip2px(getContext(), 30f));
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setAvoidFirstLastClipping(true);


        chart.getXAxis().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getAxisLeft().setTextSize(13f);
        chart.getAxisLeft().setTypeface(CalroviaApplication.getCircleTypeface());
        chart.getXAxis().setTextSize(13f);

        chart.setExtraBottomOffset(-23f);
        chart.setMinOffset(0f);

        // A highlight follows both taps and drags along the line.
        chart.highlightPerTapEnabled = true;
        chart.highlightPerDragEnabled = true;
        WeightChartHistoryMarkerView markerViewWeight = new WeightChartHistoryMarkerView(getContext(), R.layout.chart_marker_weight_view);
        FatChartHistoryMarkerView markerViewFat = new FatChartHistoryMarkerView(getContext(), R.layout.chart_marker_fat_view);

        // 0: 体重数据集的标记，1: 体脂率数据集的标记
        Map<Integer, MarkerView> mv = new HashMap<>();
        mv.put(0, markerViewWeight);
        mv.put(1, markerViewFat);
        // One marker per data set index; setChartData later casts list entries 0 and 1 back to
        // these two marker types.
        chart.setMarkerView(mv);

    }

    /**
     * 查找数组里最大值
     */
    private float findMax(float[] arrays) {
        // Starts from Float.MIN_VALUE, the smallest positive float, so an empty or all-zero array
        // returns that tiny positive value. With no positive fat, findMinPositive returns
        // Float.MAX_VALUE, and setChartData's check yFatMin > yFatMax catches the case.
        float max = Float.MIN_VALUE;
        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i] > max) {
                max = arrays[i];
            }
        }
        return max;
    }

    /**
     * 查找数组里大于0的最小值
     */
    public float findMinPositive(float[] arrays) {
        // An array with no value above 0 returns Float.MAX_VALUE; setChartData then gives the fat
        // axis a range of its own.
        float min = Float.MAX_VALUE;
        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i] > 0) {
                if (arrays[i] < min) {
                    min = arrays[i];
                }
            }
        }
        return min;
    }

    /***
     * 保存起止位置和x轴标签个数
     */
    public void setRange(int startIndex, int endIndex, int labelCount) {
        // Stores values for the next setChartData, which reads labelCount as the x grid line
        // count.
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.labelCount = labelCount;
    }

    public LineChart getmChart() {
        return chart;
    }

    public void setChartData(ArrayList<XLabel> xVals, float[] weightArr, float[] fatArr) {
        // Example: fat [0, 18, 0, 19] gives yFatMax 19 and yFatMin 18, since zeros are skipped for
        // the minimum.
        float yFatMax = findMax(fatArr);
        float yFatMin = findMinPositive(fatArr);
        if (yFatMin > yFatMax) {
            // No fat measured: the fat axis runs from 1 to 4 or 5, so the unmeasured zeros stay
            // under the chart, as they do beside measured values.
            yFatMax = 1;
            yFatMin = 4;
        }
        float yWeightMin = findMinPositive(weightArr);
        // One unit of headroom above the heaviest weight; the lower bound comes from positive
        // weights only.
        float yWeightMax = findMax(weightArr) + 1;


        // Reset on each call, so padding from an earlier, shorter array does not carry over.
        leadingPadCount = 0;
        //当前数据不满的时候，向前添加占位坐标
        ArrayList<XLabel> chartXVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();

        // Example: 60 weights with totalPointCount 90 give 30 placeholders at x 0..29, each with a
        // blank label, weight y -30 and fat y -2. The real data then sits at x 30..89. With 90 or
        // more weights there is no padding.
        if (weightArr.length < totalPointCount) {
            for (int i = 0; i < totalPointCount - weightArr.length; i++) {
                leadingPadCount++;
                XLabel label = new XLabel("", false);
                chartXVals.add(label);
                //保证x轴坐标起始点从x轴0开始，站位
                yVals1.add(new Entry(-30f, i));
                yVals2.add(new Entry(-2f, i));
            }
        }

        // xVals should hold one label per weight, so that after the blank padding labels each
        // label lines up with its point's x index.
        chartXVals.addAll(xVals);

        for (int i = 0; i < weightArr.length; i++) {

            yVals1.add(new Entry(weightArr[i], leadingPadCount + i));
        }

        // Each fat value as text. Marks are appended to these strings and later searched for to
        // choose each entry's caption.
        String[] fatArrStr = new String[fatArr.length];
        for (int i = 0; i < fatArr.length; i++) {
            fatArrStr[i] = fatArr[i] + "";
        }

        // 体脂率缺失时，10次以内沿用上一次的测量值，否则标记为空
        int count = 0;
        // indexTmp is the index of the last positive fat value, and count is the run of misses
        // since it.
        int indexTmp = 0;

        // The loop runs one step past the end to look at the last value again, so fatArr must not
        // be empty. Values are changed in place, so the caller's fatArr ends up holding the filled
        // values. Example: [0, 18, 0, 19] becomes [0, 18, 18, 19]. Index 0 gets the str_null mark
        // because nothing came before it, and index 2 takes 18 with the not-measured mark.
        for (int i = 0; i <= fatArrStr.length; i++) {
            if (i == fatArrStr.length) {
                if (fatArr[i - 1] > 0) {
                    indexTmp = i;
                    count = 0;
                } else {
                    if (count > 10) {
                        //超过10次
                        fatArrStr[i - 1] = fatArrStr[i - 1] + CalroviaApplication.getInstance().getString(R.string.str_null);
                    } else {
                        fatArrStr[i - 1] = fatArrStr[indexTmp] + "未测脂肪率";
                    }
                }
            } else {
                if (fatArr[i] > 0) {
                    indexTmp = i;
                    count = 0;
                } else {
                    count++;
                    // After 11 misses in a row count passes 10, so the value stays 0 and gets the
                    // str_null mark instead of repeating an old reading.
                    if (count > 10 || indexTmp <= 0) {//超过10次或之前没有测量值
                        fatArrStr[i] = fatArrStr[i] + CalroviaApplication.getInstance().getString(R.string.str_null);
                    } else {//10次以内(相当于上一次测量的值保留)
                        fatArrStr[i] = fatArrStr[indexTmp] + CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement);
                        fatArr[i] = fatArr[indexTmp];//数值由前一次的数据补充
                    }
                }
            }
        }
        for (int i = 0; i < fatArrStr.length; i++) {
            // The str_null mark is checked first. Each caption is the weight at the same index,
            // with one decimal and "kg", plus the mark, so weightArr must be at least as long as
            // fatArr.
            if (fatArrStr[i].contains(CalroviaApplication.getInstance().getString(R.string.str_null))) {
                yVals2.add(new Entry(fatArr[i], leadingPadCount + i,
                        StringUtils.formatOneDecimal(weightArr[i]) + "kg" + CalroviaApplication.getInstance().getString(R.string.str_null)
                ));
            } else if (fatArrStr[i].contains(CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement))) {
                yVals2.add(new Entry(fatArr[i], leadingPadCount + i,
                        StringUtils.formatOneDecimal(weightArr[i]) + "kg" + CalroviaApplication.getInstance().getString(R.string.weight_not_fat_rate_measurement)
                ));
            } else {
                yVals2.add(new Entry(fatArr[i], leadingPadCount + i,
                        StringUtils.formatOneDecimal(weightArr[i]) + "kg"
                ));
            }

        }


        // 体重折线设置
        com.github.mikephil.charting_v1_0.data.LineDataSet set1 = new com.github.mikephil.charting_v1_0.data.LineDataSet(yVals1, "DataSet 1");
        set1.setLineColor(Color.argb(255, 255, 255, 255));

        // 一屏点数较少时的样式
        if (oneScreenXValCount <= 7) {
            set1.setCircleColor(Color.argb(255, 255, 255, 255));
            set1.setDrawCircleHole(false);
            set1.setCircleRadius(3f);

        } else {
            set1.setCircleRadius(0f);
        }
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setLineWidth(1.5f);

        set1.setValueTextSize(9f);

        set1.setFillAlpha(65);
        set1.setFillColor(Color.BLACK);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setHighLightColor(Color.WHITE);

        set1.setDrawHighlightIndicators(true);


        // 体脂率折线设置
        com.github.mikephil.charting_v1_0.data.LineDataSet set2 = new com.github.mikephil.charting_v1_0.data.LineDataSet(yVals2, CalroviaApplication.getInstance().getString(R.string.weight_fat));
        // Fat is plotted against the right axis, which initChart disables, so its range places the
        // line but draws no labels.
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setLineColor(getResources().getColor(R.color.weight_fat_color));
        set2.setCircleColor(getResources().getColor(R.color.weight_fat_color));
        set2.setLineWidth(0f);
        set2.setCircleRadius(0f);
        set2.setDrawCircleHole(false);
        set2.setDrawValues(false);
        // Highlighting stays on so fat entries can be picked and show the fat marker with the
        // caption built above.
        set2.setHighlightEnabled(true);
        set2.setFillAlpha(0xff);
        set2.setFillColor(getResources().getColor(R.color.weight_fat_color));
        set2.setDrawFilled(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);

        set2.setHighLightColor(Color.WHITE);
        set2.setDrawHighlightIndicators(true);


        chart.highlightPerTapEnabled = true;
        chart.getXAxis().setDrawLabels(false);
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.gridlinehorizoncolor));
        chart.getXAxis().setTextColor(0xFF9B9B9B);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setGridLineCount(labelCount);
        chart.getXAxis().setAvoidFirstLastClipping(true);

        ArrayList<ILineDataSet> dataSets1 = new ArrayList<ILineDataSet>();
        // Order matters: index 0 is weight and 1 is fat, matching the marker map keys and the
        // dataSetIndex given to the listener.
        dataSets1.add(set1); // add the datasets
        dataSets1.add(set2); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(chartXVals, dataSets1);


        // 左侧Y轴(体重)范围
        YAxis yAxis1 = chart.getAxisLeft();
        yAxis1.removeAllLimitLines();
        yAxis1.setLabelCount(0, false);
        yAxis1.setDrawLimitLinesBehindData(false);
        yAxis1.setStartAtZero(false);
        yAxis1.setDrawAxisLine(false);
        // Example: weights 60 to 70 with fat max 25 give a left axis of 35 to 71, which puts the
        // weight line in the upper part. With fat max under 5, as in the no-fat case, the minimum
        // is the lowest weight minus 5.
        yAxis1.setAxisMaxValue(yWeightMax);
        if (yFatMax < 5) {
            yAxis1.setAxisMinValue(yWeightMin - 5);
        } else {
            yAxis1.setAxisMinValue(yWeightMin - yFatMax);
        }

        // 右侧Y轴(体脂率)范围
        YAxis yAxis = chart.getAxisRight();

        yAxis.removeAllLimitLines();
        yAxis.setLabelCount(0, false);
        yAxis.setDrawLimitLinesBehindData(false);
        yAxis.setStartAtZero(false);

        yAxis.setDrawAxisLine(false);
        // Continuing the example, weight min 60 and fat max 25 give a right maximum of 25 * 3 =
        // 75. With fat min 20 the spread of 5 is under 15, so the minimum is 17, and a fat value
        // of 25 sits about 14% up the chart.
        if (yWeightMin < 30) {
            if (yFatMax > 30) {
                yAxis.setAxisMaxValue(yFatMax * 3);
            } else if (yFatMax < 20) {
                yAxis.setAxisMaxValue(yFatMax * 5);
            } else {
                yAxis.setAxisMaxValue(yFatMax * 2);
            }
        } else {


            if (yFatMax < 20) {
                yAxis.setAxisMaxValue(yFatMax * 4);
            } else {
                yAxis.setAxisMaxValue(yFatMax * 3);
            }
        }
        if (yFatMax - yFatMin < 15) {
            yAxis.setAxisMinValue(yFatMin - 3);
        } else {
            yAxis.setAxisMinValue(yFatMin - 1);
        }


        chart.getXAxis().setAxisLineColor(0x77ffffff);

        // x轴缩放比例: 总点数 / 一屏点数
        float scale = (float) chartXVals.size() / oneScreenXValCount;
        chart.setZoomX(0f);
        chart.setZoomX(scale / 1f);
        chart.setData(data);

        // The drag offset is half the screen width, the same offset that updateScale and
        // scrollToIndex pass when moving the view.
        chart.setDragOffsetX(DisplayUtils.getScreenWidth(getContext()) / 2);
        // After this, both markers receive the padded label list, so an x index that counts the
        // placeholders maps to its own label. The casts depend on the marker order set in
        // initChart.
        invalidate();
        ((WeightChartHistoryMarkerView) chart.getMarkerViewList().get(0)).setxVals(chartXVals);
        ((FatChartHistoryMarkerView) chart.getMarkerViewList().get(1)).setxVals(chartXVals);
    }


    /**
     * Needs data from setChartData, since it reads the first data set and the x value count. It
     * restyles the weight circles, re-zooms from the new per-screen count and, if a point is
     * highlighted, moves the view to it.
     */
    public void updateScale(int oneScreenXValCount) {
        this.oneScreenXValCount = oneScreenXValCount;
        LineData data = (LineData) chart.getData();
        com.github.mikephil.charting_v1_0.data.LineDataSet set1 = (com.github.mikephil.charting_v1_0.data.LineDataSet) data.getDataSets().get(0);

        // 一屏点数较少时的样式
        if (oneScreenXValCount <= 7) {
            set1.setCircleColor(Color.argb(255, 255, 255, 255));
            set1.setDrawCircleHole(false);
            set1.setCircleRadius(3f);

        } else {
            set1.setCircleRadius(0f);
        }


        float scale = (float) data.getXVals().size() / oneScreenXValCount;
        chart.setZoomX(0f);
        chart.setZoomX(scale / 1f);
        // The first highlighted x index is placed half a screen width in from the left.
        if (chart.getHighlighted() != null && chart.getHighlighted().length > 0) {
            chart.moveViewToXAtOffset(chart.getHighlighted()[0].getXIndex(), DisplayUtils.getScreenWidth(getContext()) / 2);
        }

    }

    /**
     * index is a chart x index that counts the leading placeholders, so real point i is at
     * leadingPadCount + i.
     */
    public void scrollToIndex(int index) {
        chart.moveViewToXAtOffset(index, DisplayUtils.getScreenWidth(getContext()) / 2);
    }

    public void setOnChartValueSelectedListener(ChartSelectionListener l) {
        this.selectionListener = l;
    }

    // 图表选中回调
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Taps on placeholder points are dropped. Others pass the raw chart x index, which still
        // counts the placeholders, with dataSetIndex 0 for weight or 1 for fat. Example: with 30
        // placeholders, a tap at x 35 reports 35, the sixth real point.
        if (selectionListener != null) {
            if (leadingPadCount <= 0 || e.getXIndex() - leadingPadCount >= 0)
                selectionListener.onPointSelected(e.getXIndex(), dataSetIndex, h);
        }
    }

    @Override
    public void onNothingSelected() {
        if (selectionListener != null)
            selectionListener.onSelectionCleared();
    }

    /**
     * Targets the left weight axis and reads the range set by the last setChartData, so call it
     * afterwards. Old limit lines are cleared first, even when there is no data.
     */
    public void setGoalLine(float goal) {
        YAxis yAxis = chart.getAxisLeft();
        float max = yAxis.getAxisMaximum();
        float min = yAxis.getAxisMinimum();
        yAxis.removeAllLimitLines();
        if (chart.getData() != null) {
            // 目标值超出Y轴范围时，目标线画在范围之外
            float linePosition;
            // Example: with the axis at 35 to 71, a goal of 80 is drawn at 71 + 36 / 5 = 78.2. A
            // goal of 30 is drawn at 35 - 7.2 = 27.8, and the axis minimum is lowered to 27.8.
            if (goal > max) {
                linePosition = max + (goal < 1 ? 1 : ((max - min) / 5));
            } else if (goal < min) {
                float temp = (max - min) / 5;
                linePosition = min - (temp < 1 ? 1 : temp);
                yAxis.setAxisMinValue(linePosition);
            } else {
                linePosition = goal;
            }

            //  goal线
            LimitLine goalLine = new LimitLine(linePosition, String.format("%.0f", goal), BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_box));
            goalLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_OUTSIDE);
            goalLine.setLineWidth(1f);
            goalLine.enableDashedLine(10f, 0f, 0f);
            goalLine.setTextSize(13f);
            goalLine.setTypeface(CalroviaApplication.getCircleTypeface());
            goalLine.setTextColor(0xFFFFFFFF);
            goalLine.setLineColor(0xFF2BD1C2);

            yAxis.addLimitLine(goalLine);
            chart.notifyDataSetChanged();
        }
    }
}
