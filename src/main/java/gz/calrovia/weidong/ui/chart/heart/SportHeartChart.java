/*
 * Draws a heart-rate line chart with a hatched target band, a warning line and three labelled
 * horizontal guide lines. setChartData must run first: it can stretch values inside the band, and
 * it computes the data and padded axis bounds kept in minY, maxY, dataMin, dataMax, rangeMin and
 * rangeMax. It also builds the data set and guide lines and hands the data to the chart. onDraw
 * reads those fields to hatch the band, draws the warning line, lets the parent draw the data
 * line, and overlays the caption set by setWarnText. A zero in the bound or value fields is
 * treated as unset.
 */
package gz.calrovia.weidong.ui.chart.heart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.calrovia.util.Logger;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineChart;
import gz.calrovia.weidong.ui.chart.colorline.ColorLineDataSet;
import gz.calrovia.weidong.ui.chart.heartzone.HeartRateGradient;
import gz.calrovia.weidong.ui.chart.marker.SportHeartMarkerView;
import gz.calrovia.weidong.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:心率折线图
 */
public class SportHeartChart extends ColorLineChart{

    /**
     * Reused scratch point for data-to-pixel conversion; only the y slot is set before a
     * conversion and read after it.
     */
    private float[] pointBuffer = new float[2];
    /**
     * Shared by the band hatching and the warning line; each draw sets its colour and stroke width
     * before use.
     */
    private Paint warnPaint = new Paint();

    private TextPaint labelPaint = new TextPaint();

    private RectF clipRect = new RectF();
    /**
     * Warning threshold in plotted units, stretched like the values in single-colour mode; zero
     * means no warning.
     */
    private float warnValue;

    private Paint limitLabelPaint = new Paint();
    /**
     * Padded axis bounds, the data extremes minus and plus 3; hasValidRange also uses them to
     * clamp the band.
     */
    public float maxY;
    public float minY;

    /**
     * Smallest and largest positive plotted values; zero means the data had no valid points.
     */
    public float dataMax;
    public float dataMin;
    private SportHeartMarkerView markerView;
    private List<String> labels;
    private String warnTips;
    /**
     * Horizontal gap in pixels between hatch lines, set to 5dp in setupChart.
     */
    private float tickSpacing;
    /**
     * Target band bounds in plotted units, taken from totalRange; hasValidRange narrows them to
     * the axis.
     */
    private float rangeMin;
    private float rangeMax;
    /**
     * Band caption and hatch colour, both set through setWarnText.
     */
    private String labelText;
    private int lineColor;
    /**
     * True only in single-colour mode; scaleValue and unscaleValue do nothing while it is false,
     * so it must be set before any scaling call.
     */
    private boolean useScale;
    /**
     * Canvas y coordinate where the dashed warning connector ends; a pixel position, not a heart
     * value.
     */
    private float highY;

    public SportHeartChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SportHeartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportHeartChart(Context context) {
        super(context);
    }
    @Override
    protected void setupChart() {
        super.setupChart();
        getAxisLeft().setTextSize(14.0F);
        setExtraLeftOffset(40f);
        setExtraRightOffset(5f);
        setExtraBottomOffset(10f);
        setExtraTopOffset(25f);
        setExtraRightOffset(20f);
        getAxisLeft().setTypeface(CalroviaApplication.getDinTypeface());
        getAxisLeft().setTextColor(getColor2(R.color.heart_chart_left_text_color));
        // The x axis is hidden; the x labels passed to setChartData go to the marker instead.
        getXAxis().setEnabled(false);
        markerView = new SportHeartMarkerView(getContext(), this);
        setMarker(markerView);
        warnTips = getContext().getString(R.string.heart_warn_tips);
        tickSpacing = DisplayUtils.dpToPx(5.0F);
    }

    /**
     * Draws only while a value is highlighted and the warning value lies inside the axis range: a
     * solid line across the content area at the warning height, then a dashed vertical at the
     * right edge from that height to highY.
     */
    private void drawWarnLine(Canvas canvas){
        if (isDrawMarkersEnabled()) {
            if (valuesToHighlight()&&isValueInRange()){
                pointBuffer[1] = warnValue;
                getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pointBuffer);
                float warnY = pointBuffer[1];
                warnPaint.setStrokeWidth(DisplayUtils.dpToPx(1.0F));
                warnPaint.setColor(ContextCompat.getColor(getContext(), R.color.heart_warn_line));
                canvas.drawLine(mViewPortHandler.contentLeft(), warnY, mViewPortHandler.contentRight(), warnY, warnPaint);
                drawDashedLine(mViewPortHandler.contentRight(),warnY,mViewPortHandler.contentRight(),highY,warnPaint,canvas);
            }
        }
    }

    private void drawDashedLine(float startX, float startY,float endX,float endY,Paint paint,Canvas canvas){
        // Dashes are 2dp on and 1dp off, with the pattern starting 1dp in.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DisplayUtils.dpToPx(2.0F),DisplayUtils.dpToPx(1.0F)},DisplayUtils.dpToPx(1.0F));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashPathEffect);
        Path mPath = new Path();
        mPath.moveTo(startX,startY);
        mPath.lineTo(endX,endY);
        canvas.drawPath(mPath,paint);
    }

    @Override
    protected void drawDescription(Canvas canvas) {
        super.drawDescription(canvas);
        // Draws the warning line again in this pass, after the parent's description drawing.
        drawWarnLine(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startY = 0;
        float endY = 0;
        // The band's top and bottom come from converting rangeMax and rangeMin to pixels; rangeMax
        // gives the smaller y because screen y grows downward.
        if (hasValidRange()) {
            pointBuffer[1] = rangeMax;
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pointBuffer);
            float startX = mViewPortHandler.contentLeft();
            startY = pointBuffer[1];
            pointBuffer[1] = rangeMin;
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pointBuffer);
            float endX = mViewPortHandler.contentRight();
            endY = pointBuffer[1];
            clipRect.set(startX, startY, endX, endY);

            warnPaint.setColor(lineColor);
            warnPaint.setStyle(Paint.Style.FILL);
            warnPaint.setStrokeWidth(DisplayUtils.dpToPx(1f));
            // Each hatch line moves one band height sideways over one band height down, a
            // 45-degree slope. Starting 1.5 band heights left of the content edge lets the first
            // lines cover the band's left corner; e.g. contentLeft 100, a 1px stroke and a 40px
            // band give diff = (int)(100 + 0.5 - 60) = 40.
            int diff = (int)(mViewPortHandler.contentLeft() + warnPaint.getStrokeWidth() / 2 - (endY - startY) * 1.5f);
            float strokeStepX = endY - startY;
            canvas.save();
            // Clipping trims the slanted lines to the band; save and restore keep the clip off
            // later drawing.
            canvas.clipRect(clipRect);
            // 用斜线填充区间
            while (diff < mViewPortHandler.getChartWidth()) {
                // Lines repeat every tickSpacing until the start passes the chart width.
                canvas.drawLine(diff,startY, diff + strokeStepX, endY, warnPaint);
                diff += tickSpacing;
            }
            canvas.restore();
        }

        // The band and warning line are drawn before super.onDraw so the data line appears above
        // them.
        drawWarnLine(canvas);
        super.onDraw(canvas);

        // The caption is drawn last, over the data line, in white bold 12sp text.
        if (hasValidRange() && !TextUtils.isEmpty(labelText)) {
            labelPaint.setColor(Color.WHITE);
            labelPaint.setAntiAlias(true);
            labelPaint.setTextSize(ScreenUtils.spToPx(getContext(), 12.0F));
            labelPaint.setFakeBoldText(true);
            int width = Utils.calcTextWidth(labelPaint, labelText);
            int height = Utils.calcTextHeight(labelPaint, labelText);
            // Right-aligned 5dp inside the content's right edge.
            float x = mViewPortHandler.contentRight() - DisplayUtils.dpToPx(5.0F) - width;
            // The baseline centres the text height on the band midpoint; e.g. band y 200..240 with
            // text height 12 gives y = 240 - 20 + 6 = 226.
            float y = endY - (endY - startY) / 2 + height / 2;
            canvas.drawText(labelText, x, y, labelPaint);
        }

    }

    /**
     * Sets the band caption and hatch colour; postInvalidate requests a redraw and may be called
     * from a non-UI thread.
     */
    public void setWarnText(String s, int color){
        labelText = s;
        lineColor = color;
        postInvalidate();
    }

    /**
     * Returns false when either axis bound or the warning value is zero, or when the warning value
     * lies outside minY..maxY; values equal to a bound count as inside.
     */
    public boolean isValueInRange() {
        if (minY == 0 || maxY == 0) {
            return false;
        }
        if (warnValue == 0) {
            return false;
        }
        if (warnValue < minY || warnValue > maxY) {
            return false;
        }
        return true;
    }

    /**
     * Besides testing, this narrows rangeMin and rangeMax to the axis bounds each time it returns
     * true, so the hatching stays inside the plotted area. It fails when there is no positive data
     * or the data lies wholly above or below the band. E.g. band 100..150 with data 90..120 gives
     * axis 87..123, so rangeMax becomes 123.
     */
    public boolean hasValidRange() {
        if (dataMin == 0 || dataMax == 0) {
            return false;
        }

        if (dataMax < rangeMin) {
            return false;
        }

        if (dataMin > rangeMax) {
            return false;
        }
        rangeMin = Math.max(rangeMin, minY);
        rangeMax = Math.min(rangeMax, maxY);
        return true;
    }

    /**
     * values and labels must be non-null and the same length, and totalRange must hold exactly
     * [low, high], or the call returns before any data changes. colorMode 0 draws one colour and
     * stretches values inside the band by factor 2; any other mode keeps raw values and builds a
     * gradient from color. A value of 0 marks a missing sample.
     */
    public void setChartData(boolean isSmooth, int[] values, int[] totalRange, List<String> labels, int colorMode, int color, int warnHeartValue) {
        if (values == null || labels == null) {
            return;
        }
        getAppLineChartRenderer().setDrawHighlightCircles(true);
        if (values.length != labels.size()) {
            Logger.log("jdoe ", "x-y数据源不匹配");
            return;
        }

        if (totalRange == null || totalRange.length != 2) {
            return;
        }

        float[] values1;
        int factor = 2;

        // useScale is set before any scaleValue call because scaling stays off while it is false.
        useScale = false;
       if (colorMode == 0) {
            //单色
            useScale = true;
            values1 = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                values1[i] = scaleValue(values[i], totalRange[0], totalRange[1], factor);
            }
            // The band is stretched too: the low bound stays and the high bound moves to low + 2 ×
            // width, e.g. 100..150 becomes 100..200.
            rangeMin = scaleValue(totalRange[0], totalRange[0], totalRange[1], factor);
            rangeMax = scaleValue(totalRange[1], totalRange[0], totalRange[1], factor);
        } else {
            useScale = false;
            values1 = new float[values.length];
           for (int i = 0; i < values.length; i++) {
                values1[i] = values[i];
            }

            rangeMin = totalRange[0];
            rangeMax = totalRange[1];
        }
        if (useScale) {
            // The threshold is put into the same units as the plotted values so the warning line
            // matches them.
            warnValue = scaleValue(warnHeartValue, totalRange[0], totalRange[1], factor);
        } else {
            warnValue = warnHeartValue;
        }

        this.labels = labels;
        markerView.setMarkerStrings(this.labels);

        float dataMinValue = 0;
        float dataMaxValue = 0;
        //过滤无效值
        for (int i = 0; i < values1.length; i++) {
            float value = values1[i];
            if (value > 0) {
                // Zero doubles as unset, so the first positive value seeds both extremes; if no
                // value is positive both stay 0, which hasValidRange reads as no data.
                if (dataMinValue == 0 || value < dataMinValue) {
                    dataMinValue = value;
                }
                if (dataMaxValue == 0 || value > dataMaxValue) {
                    dataMaxValue = value;
                }
            }
        }

        dataMin = dataMinValue;
        dataMax = dataMaxValue;

        // The axis is padded by 3 plotted units on each side. E.g. mode 0, band 100..150, values
        // {0, 110, 130}: plotted 0, 120, 160; min 117, max 163, centre 140.
        float min = dataMinValue - 3;
        float max = dataMaxValue + 3;

        float centerY = (max + min) / 2;
        minY = min;
        maxY = max;
        List<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < values1.length; i++) {
            float value = values1[i];
            Entry entry = new Entry(i, value);
            //如果是无效值就画在-1的位置，而且不高亮
            if (value == 0) {
                value = -1f;
                entry.setHighlighted(false);
                entry.setInvalid(true);
            }
            // The entry keeps the value before stretching as its data (plotted 120 gives 110); a
            // missing sample stores -1, which lies below the band start and is left as is.
            entry.setData(unscaleValue(value, totalRange[0], totalRange[1], factor));
            // setY is needed again because value may have become -1 after the entry was built.
            entry.setY(value);
            yVals.add(entry);
        }

        ColorLineDataSet rateSet = new ColorLineDataSet(yVals, "");
        if (colorMode == 0) {
            rateSet.setColor(ContextCompat.getColor(getContext(), R.color.maf_chart_line));
        } else {
            HeartRateGradient.GradientData gradientData = new HeartRateGradient.GradientData();
            // The gradient is built over the padded axis bounds min..max.
            HeartRateGradient.createGradient(color, min, max, gradientData);
            rateSet.setColors(gradientData.getColors());
            rateSet.setPositions(gradientData.getPositions());
        }
        rateSet.setLineWidth(2.5f);
        rateSet.setCircleRadius(0);
        rateSet.setDrawCircles(false);
        rateSet.setDrawCircleHole(false);
        if (isSmooth) {
            rateSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            rateSet.setMode(LineDataSet.Mode.LINEAR);
        }
        rateSet.setDrawValues(false);
        rateSet.setDrawHorizontalHighlightIndicator(false);

        rateSet.setDrawVerticalHighlightIndicator(true);
        rateSet.enableDashedHighlightLine(5f, 5f, 0f);
        rateSet.setHighlightLineWidth(1.0f);
        int cardLineColor = getColor2(R.color.heart_chart_line_color);
        rateSet.setHighLightColor(cardLineColor);

        LineData data = new LineData();
        data.setDrawValues(false);
        data.addDataSet(rateSet);

        // Three guide lines at the axis bottom, middle and top, each labelled with its unstretched
        // value cut to an integer; in the example above the labels are 108, 120 and 131.
        LimitLine yMinLimit = new LimitLine(min, String.valueOf((int)unscaleValue(min, totalRange[0], totalRange[1], factor)));
        LimitLine yMiddleLimit = new LimitLine(centerY, String.valueOf((int)unscaleValue(centerY, totalRange[0], totalRange[1], factor)));
        LimitLine yMaxLimit = new LimitLine(max, String.valueOf((int)unscaleValue(max, totalRange[0], totalRange[1], factor)));

        YAxis axisLeft = getAxisLeft();
        // Cleared first so repeated calls do not pile up guide lines.
        axisLeft.removeAllLimitLines();
        axisLeft.addLimitLine(styleLimitLine(yMinLimit, axisLeft));
        axisLeft.addLimitLine(styleLimitLine(yMiddleLimit, axisLeft));
        axisLeft.addLimitLine(styleLimitLine(yMaxLimit, axisLeft));

        // Axis limits equal the padded bounds, so the outer guide lines sit on the plot edges.
        axisLeft.setAxisMinimum(min);
        axisLeft.setAxisMaximum(max);

        setHighlightPerDragEnabled(true);

        setData(data);
    }

    private LimitLine styleLimitLine(LimitLine l, YAxis yAxis) {
        l.setTypeface(CalroviaApplication.getDinTypeface());
        int lineColor = getColor2(R.color.heart_axis_text);
        l.setTextColor(lineColor);

        int lineLimitColor = getColor2(R.color.heart_chart_left_line_color);
        l.setLineColor(lineLimitColor);
        float lineWidth = 14;
        l.setTextSize(lineWidth);
        l.setXOffset(20f);
        limitLabelPaint.setTextSize(lineWidth);
        limitLabelPaint.setTypeface(CalroviaApplication.getDinTypeface());


        // The label's y offset is half the height of a digit at the 14-unit text size, minus 1,
        // applied with LEFT_TOP placement.
        float h = (-1 + Utils.calcTextHeight(limitLabelPaint, "0") / 2f);
        l.setYOffset(h);
        l.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

        // This replaces the colour set above, so the grid colour is the one used.
        l.setLineColor(yAxis.getGridColor());
        l.setLineWidth(0.5f);
        return l;
    }

    /**
     * 线性拉伸
     */
    public float scaleValue(float value,float start,float end,float factor){
        // Stretches values inside [start, end] by factor around start and shifts those above end
        // by the added width, so order is kept; values below start stay as they are. This needs
        // useScale and non-zero bounds. E.g. start 100, end 150, factor 2: 120 → 140, 150 → 200,
        // 160 → 210, 90 → 90.
        if (useScale && factor > 1 && start != 0 && end != 0) {
            if (value >= start) {
                if (value > end) {
                    value +=  (end - start) * (factor - 1 );
                } else {
                    value = start + (value - start) * factor;
                }
            }
        }
        return value;
    }

    /**
     * 还原线性拉伸后的值
     */
    public float unscaleValue(float value,float start,float end,float factor){
        if (useScale && factor > 1 && start != 0 && end != 0) {

            // mEnd is where end lands after stretching, the boundary between the stretched and
            // shifted parts.
            double mEnd = scaleValue(end, start, end, factor);

            // Reverses scaleValue for the same arguments: 140 → (200 + 140 − 100) / 2 = 120 and
            // 210 → 210 − 50 = 160.
            if (value >= start) {
                if (value > mEnd) {
                    value -= (end - start) * (factor - 1 );
                } else {
                    value = (start * factor + value - start) / factor;
                }
            }
        }
        return value;
    }

    @Override
    public YAxisRenderer getYAxisRenderer() {
        // Returns a new renderer on each call, bound to the left axis and its transformer, so
        // guide lines start at the content's left edge.
        return new HeartYAxisRenderer<>(mViewPortHandler, mAxisLeft,
                mLeftAxisTransformer, this);
    }

    /**
     * Sets where the dashed warning connector ends; no redraw is requested here.
     */
    public void setHighY(float y){
        highY = y;
    }
}
