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
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.heart.HeartYAxisRenderer;
import gz.calrovia.weidong.ui.chart.marker.SportCalorieMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>卡路里折线图</p>
 */
public class SportCalorieChart extends AppLineChart {

    private Paint textPaint = new Paint();
    private SportCalorieMarkerView marker;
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


    @Override
    protected void B() {
        super.B();

        // The second right-offset call (20) overrides the earlier 5, so the right padding ends up
        // as 20.
        setExtraLeftOffset(40);
        setExtraRightOffset(5.f);
        setExtraBottomOffset(10.f);
        setExtraTopOffset(25.f);
        setExtraRightOffset(20);

        getAxisLeft().a(CalroviaApplication.getDinTypeface());
        getAxisLeft().b(getColor2(R.color.heart_chart_left_text_color));
        getXAxis().c(false);

        marker = new SportCalorieMarkerView(getContext(), this);
        setMarker(marker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Returns without drawing when either input is null or their lengths differ; labels must have
     * one entry per value because the marker reads them by index.
     */
    public void showCalories(float minus, float max, float[] datas, List<String> labels) {
        if (datas == null || labels == null) return;
        if (datas.length != labels.size()) {
            Logger.a("mira ", "x-y数据源不匹配");
            return;
        }
        this.labels = labels;
        marker.setMarkerStrings(this.labels);

        // The lower bound drops to 0 unless minus exceeds 1. For example, minus 0.8 gives 0 and
        // minus 3 gives 3; max 10 becomes 11, so the midpoint is 5.5 (labelled 5) or 7.
        float minusFinal = minus - 1 > 0 ? minus : 0;
        float maxFinal = max + 1;
        float averageFinal = minusFinal + (maxFinal - minusFinal) / 2;

        List<Entry> yVals = new ArrayList<>();

        for (int i = 0; i < datas.length; i++) {
            float val = datas[i];
            Entry entry = new Entry(i, val);
            // A zero reading is plotted at 0.1 and marked invalid and unhighlightable, so it stays
            // just above the baseline and cannot be selected.
            if (val == 0) {
                val = 0.1f;
                entry.setHighlighted(false);
                entry.setInvalid(true);
            }
            entry.setY(val);
            yVals.add(entry);
        }

        LineDataSet set = new LineDataSet(yVals, "");
        set.f(2f);
        set.c(getColor2(R.color.calorie_line_color));
        set.d(0f);
        set.g(getColor2(R.color.calorie_line_color));
        set.b(false);
        set.h(getColor2(R.color.calorie_line_color));
        set.a(LineDataSet.Mode.CUBIC_BEZIER);
        set.a(false);
        set.e(false);
        set.f(true);
        set.a(5f, 5f, 0f);
        set.g(1f);
        set.a(getColor2(R.color.heart_chart_line_color));
        // The gradient drawable fill is only applied on API level 18 and above; older devices draw
        // the line with no fill.
        if (i.d() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.chart_calorie_bkg);
            set.a(drawable);//填充背景
            set.d(true);//设置需要填充色
        }

        // The fill reaches down to the left axis's current value from s() rather than to zero.
        set.a(new e() {
            @Override
            public float a(com.github.mikephil.charting.d.b.f dataSet, g dataProvider) {
                return getAxisLeft().s();
            }

        });

        k data = new k();
        data.a(false);
        data.a(set);

        // This check runs after the midpoint has already been computed, so a zero floor moves down
        // to -0.5 and leaves the midpoint unchanged; its label casts to int and still reads 0.
        if (minusFinal == 0) {
            minusFinal = -0.5f;
        }

        LimitLine minLine = new LimitLine(minusFinal, String.valueOf((int) minusFinal));
        LimitLine averageLine = new LimitLine(averageFinal, String.valueOf((int) averageFinal));
        LimitLine maxLine = new LimitLine(maxFinal, String.valueOf((int) maxFinal));

        YAxis yAxis = getAxisLeft();
        // Limit lines are added and never cleared, so repeated calls keep the lines from earlier
        // calls on the axis.
        yAxis.a(styleLimitLine(minLine, yAxis));
        yAxis.a(styleLimitLine(averageLine, yAxis));
        yAxis.a(styleLimitLine(maxLine, yAxis));
        yAxis.a(minusFinal);
        yAxis.b(maxFinal);

        setData(data);
    }

    private LimitLine styleLimitLine(LimitLine result, YAxis leftAxis) {
        result.a(CalroviaApplication.getDinTypeface());
        result.b(getColor2(R.color.heart_axis_text));
        result.a(getColor2(R.color.heart_chart_left_line_color));
        result.e(14);
        result.c(20f);
        textPaint.setTextSize(14);
        textPaint.setTypeface(CalroviaApplication.getDinTypeface());
        // Half the height of a "0" in 14-size text is used as a vertical label offset to place the
        // text relative to its line.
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
