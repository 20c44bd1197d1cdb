package gz.calrovia.weidong.ui.chart.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.b.e;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.d.a.g;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.k;
import com.github.mikephil.charting.e.t;
import com.github.mikephil.charting.f.i;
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
     * Pace line chart; y values are per-point times, and the min, mid and max limit lines are
     * labelled with pace minus that value, formatted by formatLabel.
     */
    private Paint textPaint = new Paint();
    private SportPaceMarkerView marker;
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
    protected void B() {
        super.B();

        // The second right-offset call (20) replaces the 5 set just before it.
        setExtraLeftOffset(55);
        setExtraRightOffset(5.f);
        setExtraBottomOffset(10.f);
        setExtraTopOffset(25.f);
        setExtraRightOffset(20);

        getAxisLeft().a(CalroviaApplication.getDinTypeface());
        getAxisLeft().b(getColor2(R.color.heart_chart_left_text_color));
        getXAxis().c(false);
        getAxisLeft().d(false);

        marker = getSportSpeedMarkerView();
        setMarker(marker);
    }

    /**
     * Hook called from B(), while the chart is still being set up; subclasses override it to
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
     * Returns without drawing on null arrays or when the lengths differ; timeStamps must align
     * index for index with datas.
     */
    public void showPaceData(int pace, int minTimes, int maxTimes, int[] datas, long[] timeStamps) {
        if (datas == null || timeStamps == null) return;
        if (datas.length != timeStamps.length) {
            Logger.a("mira ", "x-y数据源不匹配");
            return;
        }
        getAppLineChartRenderer().setDrawEnabled(false);

        marker.setPaceBase(pace);
        marker.setTimestamps(timeStamps);
        this.pace = pace;

        // Float arithmetic keeps the half. For example, minTimes 300 and maxTimes 421 give 360.5;
        // the label then truncates pace - 360.5 to an int.
        float averageTimes = minTimes + ((float) maxTimes - minTimes) / 2;


        List<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < datas.length; i++) {
            float val = datas[i];
            Entry entry = new Entry(i, val);
            // Zero entries remain at y 0 and are marked invalid and unhighlightable; unlike the
            // calorie chart, they are not raised.
            if (val == 0) {
                val = 0;
                entry.setHighlighted(false);
                entry.setInvalid(true);
            }
            entry.setY(val);
            yVals.add(entry);
        }

        LineDataSet set = new LineDataSet(yVals, "");
        set.f(1.5f);
        set.c(getColor2(R.color.speed_line_color));
        set.d(1.5f);
        set.g(getColor2(R.color.speed_line_color));
        set.b(false);
        set.h(getColor2(R.color.speed_line_color));
        set.a(LineDataSet.Mode.CUBIC_BEZIER);
        set.a(false);
        set.e(false);
        set.f(true);
        set.a(5f, 5f, 0f);
        set.g(1f);
        set.a(getColor2(R.color.heart_chart_line_color));
        if (i.d() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.chart_speed_bkg);
            set.a(drawable);//填充背景
            set.d(true);//设置需要填充色
        }

        // The fill is drawn down to the left axis's s() value rather than to zero.
        set.a(new e() {
            @Override
            public float a(com.github.mikephil.charting.d.b.f dataSet, g dataProvider) {
                return getAxisLeft().s();
            }

        });

        k data = new k();
        data.a(false);
        data.a(set);

        //设置y轴限制值
        LimitLine minLine = new LimitLine(minTimes, formatLabel(pace - minTimes));
        LimitLine averageLine = new LimitLine(averageTimes, formatLabel((int) (pace - averageTimes)));
        LimitLine maxLine = new LimitLine(maxTimes, formatLabel(pace - maxTimes));
        YAxis yAxis = getAxisLeft();
        // Lines accumulate on the axis across calls because nothing here removes the earlier ones.
        yAxis.a(styleLimitLine(minLine, yAxis));
        yAxis.a(styleLimitLine(averageLine, yAxis));
        yAxis.a(styleLimitLine(maxLine, yAxis));
        // The axis range is set exactly to minTimes..maxTimes with no padding, so points outside
        // that range fall off the plot.
        yAxis.b(maxTimes);
        yAxis.a(minTimes);
        setData(data);
    }

    protected String formatLabel(int timeValue) {
        return TrackDataUtils.formatDuration(timeValue);
    }

    private LimitLine styleLimitLine(LimitLine result, YAxis leftAxis) {
        result.a(CalroviaApplication.getDinTypeface());
        result.b(getColor2(R.color.heart_axis_text));
        result.a(getColor2(R.color.heart_chart_left_line_color));
        result.e(14);
        result.c(20f);
        textPaint.setTextSize(14);
        textPaint.setTypeface(CalroviaApplication.getDinTypeface());
        float heightFor0 = com.github.mikephil.charting.f.i.b(textPaint, "0") / 2.0f;
        result.d(-1 + heightFor0);
        result.a(LimitLine.LimitLabelPosition.LEFT_TOP);
        result.a(leftAxis.g());
        result.a(0.5f);
        return result;
    }


    @Override
    public t getYAxisRenderer() {
        return new HeartYAxisRenderer<>(U, n, r, this);
    }
}
