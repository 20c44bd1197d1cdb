/*
 * Builds a one-day blood sugar chart of coloured points on AppLineChart. setupChart sets margins,
 * background, highlight bitmap and marker; getLineChartRenderer supplies a PointCircleRenderer
 * with that bitmap. setData maps each record to its minute of the day and fills a set of exactly
 * 1440 entries, with y -1 and a transparent colour at minutes without a record. The line itself is
 * transparent, so only the circles show. updateAxisLimits then fits the y axis and three labelled
 * limit lines to the plotted values.
 */
package gz.calrovia.weidong.ui.chart.bloodsugar;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.bloodsugar.model.BloodSugarRecord2;
import gz.calrovia.weidong.ui.chart.dataset.ClosestNonZeroDataSet;
import gz.calrovia.weidong.ui.chart.render.BitmapLineRenderer;
import gz.calrovia.weidong.ui.chart.render.PointCircleRenderer;
import gz.calrovia.weidong.ui.chart.marker.BloodSugarLineChartMarkerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodSugarLineChart extends AppLineChart {

    private BloodSugarLineChartMarkerView markerView;

    public BloodSugarLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BloodSugarLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloodSugarLineChart(Context context) {
        super(context);
    }

    @Override
    protected void setupChart() {
        super.setupChart();

        setExtraLeftOffset(29);
        setExtraRightOffset(18);
        setExtraTopOffset(30);
        setExtraBottomOffset(10);
        setHighlightPerTapEnabled(true);

        setBackgroundColor(getResources().getColor(R.color.bs_blue));
        setDrawHighBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_light));

        markerView = new BloodSugarLineChartMarkerView(getContext(), this);
        setMarker(markerView);
    }

    @Override
    protected LineChartRenderer getLineChartRenderer() {
        BitmapLineRenderer renderer = new PointCircleRenderer(this, mAnimator, mViewPortHandler);
        // The bitmap is passed on only when present; otherwise the renderer keeps whatever it has
        // by default.
        if (drawHighBitmap != null) renderer.setBitmap(drawHighBitmap);
        return renderer;
    }


    /**
     * A null or empty list clears the chart through clear() and returns. Each record's x is its hour ×
     * 60 plus its minute, e.g. 07:30 gives 450. Only the time of day is used, so records from
     * different days land on the same axis.
     */
    public void setData(List<BloodSugarRecord2> bloodSugarRecord2s) {

        if (bloodSugarRecord2s == null || bloodSugarRecord2s.isEmpty()) {
            clear();
            return;
        }

        // xList index i belongs to record i, so indexOf later maps a minute back to its record.
        List<Integer> xList = new ArrayList<>();
        for (int i = 0; i < bloodSugarRecord2s.size(); i++) {
            Date date = bloodSugarRecord2s.get(i).getTime();
            // getHours and getMinutes read the time in the default time zone. For example, 13:05
            // gives 13 * 60 + 5 = 785.
            int hour = date.getHours() * 60;
            int min = date.getMinutes();
            int x = hour + min;
            xList.add(x);
        }
        // The range is seeded from the first record, and the int cast drops any fraction of the
        // value.
        int maxSugar = (int) bloodSugarRecord2s.get(0).getValue();
        int minSugar = (int) bloodSugarRecord2s.get(0).getValue();
        List<Entry> entries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        // One entry per minute of the day; minutes without a record get a transparent placeholder
        for (int i = 0; i < 1440; i++) {
            // Placeholder at y -1 with no data. The y axis minimum is clamped at 0 or above, so
            // this point lies below the visible range.
            Entry entry = new Entry(i, -1f, null);
            int color = getResources().getColor(R.color.white_00);
            // When two records share a minute, indexOf returns the first. Only that one is
            // plotted, and the later one does not affect min or max unless it is the first record.
            if (xList.contains(i)) {
                int index = xList.indexOf(i);
                BloodSugarRecord2 bloodSugarRecord2 = bloodSugarRecord2s.get(index);
                // A null record or a record with no time falls back to the transparent
                // placeholder.
                if (bloodSugarRecord2 != null && bloodSugarRecord2.getTime() != null) {
                    int sugarValue = (int) bloodSugarRecord2.getValue();
                    // The record's type is used directly as the circle's colour int.
                    int type = bloodSugarRecord2.getType();
                    entry = new Entry(i, sugarValue, bloodSugarRecord2);
                    if (sugarValue > maxSugar) {
                        maxSugar = sugarValue;
                    }
                    if (sugarValue < minSugar) {
                        minSugar = sugarValue;
                    }

                    // entries and colorList grow together, one item per minute. Circle colour i
                    // therefore belongs to entry i, which setCircleColors depends on.
                    colorList.add(type);
                    entries.add(entry);
                } else {
                    entries.add(entry);
                    colorList.add(color);
                }
            } else {
                entries.add(entry);
                colorList.add(color);
            }
        }

        ClosestNonZeroDataSet lineDataSet = new ClosestNonZeroDataSet(entries, "");
        styleDataSet(lineDataSet, colorList);
        List<ILineDataSet> iLineDataSets = new ArrayList<>();
        iLineDataSets.add(lineDataSet);
        LineData lineData = new LineData(lineDataSet);
        setData(lineData);
        // Unlike the blood pressure chart, the y range here is taken from the data itself.
        updateAxisLimits(minSugar, maxSugar);
        getXAxis().setAxisMinimum(0f);
        // The x scale is fixed to the whole day, 0..1439, whatever times have records.
        getXAxis().setAxisMaximum(1439f);
        notifyDataSetChanged();
        invalidate();
    }

    /**
     * Pads by 5 and clamps the bottom at 0. For example, min 4 and max 12 give a top of 17, a
     * bottom of -1 clamped to 0, and a middle of 17 / 2 = 8.
     */
    private void updateAxisLimits(int min, int max) {
        int maxLimit = max + 5;
        int minLimit = min - 5;
        if (minLimit < 0) minLimit = 0;
        int midLimit = (maxLimit + minLimit) / 2;

        LimitLine midLine = createLimitLine(midLimit, String.valueOf(midLimit));
        LimitLine topLine = createLimitLine(maxLimit, String.valueOf(maxLimit));
        LimitLine bottomLine = createLimitLine(minLimit, String.valueOf(minLimit));

        YAxis yAxisLeft = getAxisLeft();
        yAxisLeft.removeAllLimitLines();
        yAxisLeft.addLimitLine(midLine);
        yAxisLeft.addLimitLine(topLine);
        yAxisLeft.addLimitLine(bottomLine);

        yAxisLeft.setAxisMaximum((float) maxLimit);
        yAxisLeft.setAxisMinimum((float) minLimit);
    }


    public LimitLine createLimitLine(float value, String text) {
        LimitLine limitLine = new LimitLine(value, text);
        limitLine.setLineWidth(0.5f);
        limitLine.setTypeface(CalroviaApplication.getDinTypeface());
        limitLine.setTextColor(ContextCompat.getColor(getContext(), R.color.white_99));
        limitLine.setLineColor(ContextCompat.getColor(getContext(), R.color.white5));
        limitLine.setTextSize(14f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_CENTER);
        limitLine.setYOffset(3f);
        // Labels of 10 and above get a 10f offset and smaller values get 15f. For example, the 8
        // line is offset by 15 and the 17 line by 10.
        if (value >= 10) {
            limitLine.setXOffset(10f);
        } else {
            limitLine.setXOffset(15f);
        }

        return limitLine;
    }


    private LineDataSet styleDataSet(LineDataSet lineDataSet, List<Integer> colorList) {
        // A transparent line colour hides the connecting lines between the 1440 entries, so only
        // the coloured circles are visible.
        lineDataSet.setColor(getResources().getColor(R.color.white_00));
        // Takes one colour per entry, in entry order, from the list built in setData.
        lineDataSet.setCircleColors(colorList);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setHighlightLineWidth(1f);
        lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.white));
        lineDataSet.disableDashedLine();
        lineDataSet.setValueTextSize(0f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleRadius(4f);
        lineDataSet.setCircleHoleRadius(1f);
        lineDataSet.setCircleColorHole(-1);
        return lineDataSet;
    }

}
