/*
 * Draws pace samples as a filled cubic line over point indices. Three limit lines mark the
 * minimum, midpoint and maximum times, and their labels are built from the pace base minus each
 * time. setupChart hides the y-axis labels and builds the marker through an overridable hook.
 * showPaceData then gives the marker the pace base and timestamps, builds the data set and limit
 * lines, and sets the axis floor. Subclasses can change the marker type and the label format
 * without touching the data flow.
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
import gz.calrovia.weidong.logic.track.manager.TrackDataUtils;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.heart.HeartYAxisRenderer;
import gz.calrovia.weidong.ui.chart.marker.SportPaceMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>配速折线图</p>
 */
public class SportPaceChart extends AppLineChart {

    /**
     * Shared by every styleLimitLine call, to measure the height of a "0" at the label text size.
     */
    private Paint textPaint = new Paint();
    private SportPaceMarkerView marker;
    /**
     * Holds the pace base from the latest showPaceData call.
     */
    private int pace;
    public SportPaceChart(Context context) {
        super(context);
    }

    public SportPaceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportPaceChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setupChart() {
        super.setupChart();

        // The left offset leaves room for the duration-formatted limit labels. The later
        // setExtraRightOffset(20) overrides the earlier 5.
        setExtraLeftOffset(55);
        setExtraRightOffset(5.f);
        setExtraBottomOffset(10.f);
        setExtraTopOffset(25.f);
        setExtraRightOffset(20);

        getAxisLeft().setTypeface(CalroviaApplication.getDinTypeface());
        getAxisLeft().setTextColor(getColor2(R.color.heart_chart_left_text_color));
        getXAxis().setEnabled(false);
        // Axis labels are turned off, so the values are read only from the limit-line labels.
        getAxisLeft().setDrawLabels(false);

        marker = getSportSpeedMarkerView();
        setMarker(marker);
    }

    /**
     * Hook called from setupChart(), while the chart is still being set up; subclasses override it to
     * supply a different marker type.
     */
    protected SportPaceMarkerView getSportSpeedMarkerView() {
        return new SportPaceMarkerView(getContext(), this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Null arrays return silently. If the number of values differs from the number of timestamps,
     * the mismatch is logged and the chart is left unchanged. Each value is plotted at its index.
     */
    public void showPaceData(int pace, int minTimes, int maxTimes, int[] datas, long[] timeStamps) {
        if (datas == null || timeStamps == null) return;
        if (datas.length != timeStamps.length) {
            Logger.error("mira ", "x-y数据源不匹配");
            return;
        }
        // Turns off the draw flag on the chart's own AppLineChart renderer before the new data is
        // set.
        getAppLineChartRenderer().setDrawEnabled(false);

        marker.setPaceBase(pace);
        marker.setTimestamps(timeStamps);
        this.pace = pace;

        // Midpoint in float. For example, minTimes 300 and maxTimes 421 give 300 + 121 / 2 =
        // 360.5.
        float averageTimes = minTimes + ((float) maxTimes - minTimes) / 2;


        List<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            float val = datas[i];
            Entry entry = new Entry(i, val);
            // A zero value stays at 0. It is flagged invalid and not highlighted, so the marker
            // skips it.
            if (val == 0) {
                val = 0;
                entry.setHighlighted(false);
                entry.setInvalid(true);
            }
            entry.setY(val);
            yVals.add(entry);
        }

        LineDataSet set = new LineDataSet(yVals, "");
        set.setLineWidth(1.5f);
        set.setColor(getColor2(R.color.speed_line_color));
        set.setCircleRadius(1.5f);
        set.setCircleColor(getColor2(R.color.speed_line_color));
        set.setDrawCircles(false);
        set.setCircleColorHole(getColor2(R.color.speed_line_color));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(true);
        set.enableDashedHighlightLine(5f, 5f, 0f);
        set.setHighlightLineWidth(1f);
        set.setHighLightColor(getColor2(R.color.heart_chart_line_color));
        // The gradient fill is applied only when the SDK is 18 or higher.
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.chart_speed_bkg);
            set.setFillDrawable(drawable);//填充背景
            set.setDrawFilled(true);//设置需要填充色
        }

        // The fill is drawn down to the left axis's getAxisMinimum() value rather than to zero.
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet, LineDataProvider dataProvider) {
                return getAxisLeft().getAxisMinimum();
            }

        });

        LineData data = new LineData();
        data.setDrawValues(false);
        data.addDataSet(set);

        //设置y轴限制值
        LimitLine minLine = new LimitLine(minTimes, formatLabel(pace - minTimes));
        LimitLine averageLine = new LimitLine(averageTimes, formatLabel((int) (pace - averageTimes)));
        LimitLine maxLine = new LimitLine(maxTimes, formatLabel(pace - maxTimes));
        YAxis yAxis = getAxisLeft();
        // The lines of an earlier call are cleared, so the axis shows only this call's limit lines.
        yAxis.removeAllLimitLines();
        yAxis.addLimitLine(styleLimitLine(minLine, yAxis));
        yAxis.addLimitLine(styleLimitLine(averageLine, yAxis));
        yAxis.addLimitLine(styleLimitLine(maxLine, yAxis));
        yAxis.setTextColor(maxTimes);
        // Only the floor is fixed here. The top of the axis is left to the chart.
        yAxis.setAxisMinimum(minTimes);
        setData(data);
    }

    /**
     * Turns a pace-minus-time value into label text. Here it is formatted as a duration, and
     * subclasses override it to change the wording.
     */
    protected String formatLabel(int timeValue) {
        return TrackDataUtils.formatDuration(timeValue);
    }

    /**
     * Styles a limit line in place and returns it. The grid-colour call replaces the earlier line
     * colour. The label is placed half a "0" text height, minus 1, away from the line.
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
     * Each call creates a new HeartYAxisRenderer bound to this chart's viewport and left axis.
     */
    @Override
    public YAxisRenderer getYAxisRenderer() {
        return new HeartYAxisRenderer<>(mViewPortHandler, mAxisLeft, mLeftAxisTransformer, this);
    }
}
