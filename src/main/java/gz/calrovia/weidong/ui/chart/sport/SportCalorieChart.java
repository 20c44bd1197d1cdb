/*
 * Draws a calorie series as a filled cubic line with three labelled reference lines, at the low,
 * middle and high values, in place of x-axis labels. setupChart styles the view and creates the
 * marker. showCalories then turns the values and labels into one data set, sets the y-axis range
 * and limit lines from the given bounds, and hands the data to the chart. The marker and the label
 * list are shared state between these two methods. showCalories uses the marker, so setupChart
 * must have run before it is called.
 */
package gz.calrovia.weidong.ui.chart.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.calrovia.util.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.heart.HeartYAxisRenderer;
import gz.calrovia.weidong.ui.chart.marker.SportCalorieMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>卡路里折线图</p>
 */
public class SportCalorieChart extends AppLineChart {

    /**
     * Reused by styleLimitLine only to measure label text height, so each limit line is offset by
     * the same amount.
     */
    private Paint textPaint = new Paint();
    private SportCalorieMarkerView marker;
    /**
     * Kept from the last showCalories call and also given to the marker, one label per data point.
     */
    private List<String> labels;

    public SportCalorieChart(Context context) {
        super(context);
    }

    public SportCalorieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportCalorieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Margins are in the chart's offset units. The later setExtraRightOffset(20) replaces the
     * earlier 5. The x axis is switched off, so the limit-line labels carry the scale.
     */
    @Override
    protected void setupChart() {
        super.setupChart();

        setExtraLeftOffset(40);
        setExtraRightOffset(5.f);
        setExtraBottomOffset(10.f);
        setExtraTopOffset(25.f);
        setExtraRightOffset(20);

        getAxisLeft().setTypeface(CalroviaApplication.getDinTypeface());
        getAxisLeft().setTextColor(getColor2(R.color.heart_chart_left_text_color));
        getXAxis().setEnabled(false);

        // The marker must exist before showCalories runs, because showCalories passes the labels
        // to it.
        marker = new SportCalorieMarkerView(getContext(), this);
        setMarker(marker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Null input returns with nothing changed. If the number of values differs from the number of
     * labels, the mismatch is logged and the chart is left as it was. Each value becomes an Entry
     * whose x is its index.
     */
    public void showCalories(float minus, float max, float[] datas, List<String> labels) {
        if (datas == null || labels == null) return;
        if (datas.length != labels.size()) {
            Logger.error("mira ", "x-y数据源不匹配");
            return;
        }
        this.labels = labels;
        marker.setMarkerStrings(this.labels);

        // The floor is kept only when minus - 1 is positive, otherwise it becomes 0. For example,
        // minus 3 stays 3, while minus 1 or 0.5 gives 0. The ceiling is always max + 1.
        float minusFinal = minus - 1 > 0 ? minus : 0;
        float maxFinal = max + 1;
        // Midpoint of the padded range. For minus 3 and max 10, that is 3 + (11 - 3) / 2 = 7. It
        // is computed before a zero floor is moved to -0.5, so the floor change does not shift it.
        float averageFinal = minusFinal + (maxFinal - minusFinal) / 2;

        List<Entry> yVals = new ArrayList<>();

        for (int i = 0; i < datas.length; i++) {
            float val = datas[i];
            Entry entry = new Entry(i, val);
            // A zero value is drawn at 0.1 instead of 0. It is also marked invalid and not
            // highlighted, which keeps it out of marker selection.
            if (val == 0) {
                val = 0.1f;
                entry.setHighlighted(false);
                entry.setInvalid(true);
            }
            entry.setY(val);
            yVals.add(entry);
        }

        LineDataSet set = new LineDataSet(yVals, "");
        set.setLineWidth(2f);
        set.setColor(getColor2(R.color.calorie_line_color));
        set.setCircleRadius(0f);
        set.setCircleColor(getColor2(R.color.calorie_line_color));
        set.setDrawCircles(false);
        set.setCircleColorHole(getColor2(R.color.calorie_line_color));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(true);
        set.enableDashedHighlightLine(5f, 5f, 0f);
        set.setHighlightLineWidth(1f);
        set.setHighLightColor(getColor2(R.color.heart_chart_line_color));
        // The gradient drawable fill is applied only when the SDK is 18 or higher. Below that, the
        // line is drawn without a fill.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.chart_calorie_bkg);
            set.setFillDrawable(drawable);//填充背景
            set.setDrawFilled(true);//设置需要填充色
        }

        // The fill reaches down to the left axis's current value from getAxisMinimum() rather than to zero.
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, LineDataProvider dataProvider) {
                return getAxisLeft().getAxisMinimum();
            }

        });

        LineData data = new LineData();
        data.setDrawValues(false);
        data.addDataSet(set);

        // A zero floor is lowered to -0.5, so the axis starts just below zero. Its label still
        // reads "0", because (int) -0.5 truncates to 0.
        if (minusFinal == 0) {
            minusFinal = -0.5f;
        }

        // Labels are integer-truncated. For example, a midpoint of 5.5 is shown as "5".
        LimitLine minLine = new LimitLine(minusFinal, String.valueOf((int) minusFinal));
        LimitLine averageLine = new LimitLine(averageFinal, String.valueOf((int) averageFinal));
        LimitLine maxLine = new LimitLine(maxFinal, String.valueOf((int) maxFinal));

        YAxis yAxis = getAxisLeft();
        // The lines of an earlier call are cleared, so the axis shows only this call's limit lines.
        yAxis.removeAllLimitLines();
        yAxis.addLimitLine(styleLimitLine(minLine, yAxis));
        yAxis.addLimitLine(styleLimitLine(averageLine, yAxis));
        yAxis.addLimitLine(styleLimitLine(maxLine, yAxis));
        yAxis.setAxisMinimum(minusFinal);
        yAxis.setAxisMaximum(maxFinal);

        setData(data);
    }

    /**
     * Styles a limit line in place and returns it. The line colour is set twice, and the axis grid
     * colour set second is the one that remains. The label is moved by half the height of a "0" in
     * 14-size text, minus 1.
     */
    private LimitLine styleLimitLine(LimitLine result, YAxis leftAxis) {
        result.setTypeface(CalroviaApplication.getDinTypeface());
        result.setTextColor(getColor2(R.color.heart_axis_text));
        result.setLineColor(getColor2(R.color.heart_chart_left_line_color));
        result.setTextSize(14);
        result.setXOffset(20f);
        textPaint.setTextSize(14);
        textPaint.setTypeface(CalroviaApplication.getDinTypeface());
        float heightFor0 = com.github.mikephil.charting.utils.Utils.calcTextHeight(textPaint, "0") / 2.0f;
        result.setYOffset(-1 + heightFor0);
        result.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        result.setLineColor(leftAxis.getGridColor());
        result.setLineWidth(0.5f);
        return result;
    }


    /**
     * A new HeartYAxisRenderer is built on each call, using the chart's viewport, left axis and
     * left-axis transformer.
     */
    @Override
    public YAxisRenderer getYAxisRenderer() {
        return new HeartYAxisRenderer<>(mViewPortHandler, mAxisLeft, mLeftAxisTransformer, this);
    }

}
