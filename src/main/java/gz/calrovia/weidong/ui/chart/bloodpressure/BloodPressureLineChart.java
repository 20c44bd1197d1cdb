/*
 * Builds a two-line blood pressure chart on the shared AppLineChart base. setupChart sets margins,
 * background, highlight bitmap and marker. setReadings then turns each reading into a systolic and
 * a diastolic entry at that reading's list index, styles the two sets and sets both axes. The y
 * range and its three labelled limit lines come from the caller's minSys and maxSys through
 * updateAxisLimits, which is rerun on each setReadings call. getYAxisRenderer supplies
 * BloodPressureYAxisRenderer, which sets where those limit lines start and end.
 */
package gz.calrovia.weidong.ui.chart.bloodpressure;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.chart.base.AppLineChart;
import gz.calrovia.weidong.ui.chart.bloodpressure.reading.BloodPressureReading;
import gz.calrovia.weidong.ui.chart.dataset.RecentNonZeroDataSet;
import gz.calrovia.weidong.ui.chart.marker.BloodPressureLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureLineChart extends AppLineChart {

    /**
     * Created in setupChart and passed to setMarker so it is shown for highlighted entries.
     */
    private BloodPressureLineChartMarkerView markerView;

    /**
     * Used by createLimitLine to measure the height of a digit at text size 12, which becomes the
     * label's vertical offset.
     */
    Paint textPaint = new Paint();

    public BloodPressureLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BloodPressureLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloodPressureLineChart(Context context) {
        super(context);
    }

    @Override
    protected void setupChart() {
        super.setupChart();

        setExtraLeftOffset(36);
        setExtraRightOffset(34);
        setExtraTopOffset(30);
        setExtraBottomOffset(24);
        setHighlightPerTapEnabled(true);

        setBackgroundColor(getResources().getColor(R.color.bp_blue));
        setDrawHighBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_light));

        markerView = new BloodPressureLineChartMarkerView(getContext(), this);
        setMarker(markerView);
    }

    /**
     * A null list clears the chart through clear() and returns. An empty list still builds two empty
     * sets and sets the x range to 0..-1. minSys and maxSys come from the caller and are not
     * checked against the readings.
     */
    public void setReadings(List<BloodPressureReading> readings, int minSys, int maxSys) {
        if (readings == null) {
            clear();
            return;
        }

        List<Entry> systolicEntries = new ArrayList<>();
        List<Entry> diastolicEntries = new ArrayList<>();
        int size = readings.size();

        // The x value is the list index, not a time, so readings are evenly spaced. A null reading
        // leaves a gap: readings [a, null, b] give entries at x 0 and x 2.
        for (int i = 0; i < size; i++) {
            BloodPressureReading reading = readings.get(i);
            // Skipped nulls still count in size, so the x axis still runs to size - 1.
            if (reading == null) continue;
            Entry entryY1 = new Entry();
            Entry entryY2 = new Entry();

            entryY1.setX(i);
            entryY2.setX(i);
            // Only systolic entries carry the reading as data; diastolic entries have none.
            entryY1.setData(reading);

            // A value of 0 or less is plotted at y 0 with highlighting turned off. Each non-null
            // reading therefore adds exactly one entry to each list, so the two sets stay the same
            // length and share x values.
            if (reading.getSystolic() > 0) {
                entryY1.setY(reading.getSystolic());
            } else {
                entryY1.setHighlighted(false);
                entryY1.setY(0);
            }

            if (reading.getDiastolic() > 0) {
                entryY2.setY(reading.getDiastolic());
            } else {
                entryY2.setHighlighted(false);
                entryY2.setY(0);
            }

            systolicEntries.add(entryY1);
            diastolicEntries.add(entryY2);
        }
        RecentNonZeroDataSet systolicDataSet = new RecentNonZeroDataSet(systolicEntries, "");
        RecentNonZeroDataSet diastolicDataSet = new RecentNonZeroDataSet(diastolicEntries, "");
        styleSystolicSet(systolicDataSet);
        styleDiastolicSet(diastolicDataSet);
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(systolicDataSet);
        sets.add(diastolicDataSet);
        LineData chartData = new LineData(sets);
        setData(chartData);
        // The y range comes from the caller's bounds, not from the entries, so a point outside
        // minSys..maxSys can fall beyond the axis limits.
        updateAxisLimits(minSys, maxSys);
        getXAxis().setAxisMinimum(0f);
        // With n readings the x axis spans 0..n-1. One reading gives 0..0.
        getXAxis().setAxisMaximum((float) (size - 1));
        // Recomputes the chart after the data and axis changes; invalidate then schedules the
        // redraw.
        notifyDataSetChanged();
        invalidate();
    }

    @Override
    public YAxisRenderer getYAxisRenderer() {
        // A new renderer is built on each call, bound to the left axis and its transformer.
        return new BloodPressureYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer, this);
    }

    /**
     * Pads the range by 5 on each side, clamps the bottom at 0 and puts a middle line halfway,
     * rounded down. For example, min 80 and max 140 give 75, 145 and (145 + 75) / 2 = 110; min 3
     * gives a bottom of 0.
     */
    private void updateAxisLimits(int min, int max) {
        int maxLimit = max + 5;
        int minLimit = Math.max(0, min - 5);
        int midLimit = (maxLimit + minLimit) / 2;

        LimitLine midLine = createLimitLine(midLimit, String.valueOf(midLimit));
        LimitLine topLine = createLimitLine(maxLimit, String.valueOf(maxLimit));
        LimitLine bottomLine = createLimitLine(minLimit, String.valueOf(minLimit));

        YAxis yAxisLeft = getAxisLeft();
        // Clears the lines from earlier calls so repeated setReadings calls do not stack them.
        yAxisLeft.removeAllLimitLines();
        yAxisLeft.addLimitLine(midLine);
        yAxisLeft.addLimitLine(topLine);
        yAxisLeft.addLimitLine(bottomLine);

        // The axis ends equal the top and bottom limit lines, so those two lines sit on the plot
        // edges.
        yAxisLeft.setAxisMaximum((float) maxLimit);
        yAxisLeft.setAxisMinimum((float) minLimit);
    }

    public LimitLine createLimitLine(float value, String text) {
        LimitLine limitLine = new LimitLine(value, text);
        limitLine.setLineWidth(0.5f);
        limitLine.setTypeface(CalroviaApplication.getDinTypeface());
        limitLine.setTextColor(ContextCompat.getColor(getContext(), R.color.white_99));
        limitLine.setLineColor(ContextCompat.getColor(getContext(), R.color.white5));
        // The size is set before measuring so the offset matches the 12f label size set below.
        textPaint.setTextSize(12);
        // Moves the label by the height of one digit, keeping it clear of its own line.
        limitLine.setYOffset(-Utils.calcTextHeight(textPaint, "0"));
        limitLine.setXOffset(5f);
        limitLine.setTextSize(12f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

        return limitLine;
    }

    /**
     * Styles the set in place and returns the same object.
     */
    private RecentNonZeroDataSet styleSystolicSet(RecentNonZeroDataSet dataSet) {
        dataSet.setColor(getResources().getColor(R.color.white));
        dataSet.setCircleColor(getResources().getColor(R.color.white));
        dataSet.setLineWidth(1f);
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(true);
        dataSet.setHighlightLineWidth(1f);
        // Dashes are 10 on and 5 off with phase 0, drawn as a vertical line only (horizontal
        // indicator is off).
        dataSet.enableDashedHighlightLine(10f, 5f, 0f);
        dataSet.setHighLightColor(getResources().getColor(R.color.white));
        dataSet.disableDashedLine();
        dataSet.setValueTextSize(0f);
        // The hole is filled with the bp_blue background colour, so systolic points show as rings;
        // the diastolic set disables holes below, so its points show as solid dots.
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleRadius(4.5f);
        dataSet.setCircleHoleRadius(2.5f);
        dataSet.setCircleColorHole(getResources().getColor(R.color.bp_blue));
        return dataSet;
    }

    /**
     * Matches the systolic styling except for the circle holes.
     */
    private RecentNonZeroDataSet styleDiastolicSet(RecentNonZeroDataSet diastolicDataSet) {
        diastolicDataSet.setColor(getResources().getColor(R.color.white));
        diastolicDataSet.setCircleColorHole(-1);
        diastolicDataSet.setCircleColor(getResources().getColor(R.color.white));
        diastolicDataSet.setLineWidth(1f);
        diastolicDataSet.setMode(LineDataSet.Mode.LINEAR);
        diastolicDataSet.setDrawHorizontalHighlightIndicator(false);
        diastolicDataSet.setDrawVerticalHighlightIndicator(true);
        diastolicDataSet.setHighlightLineWidth(1f);
        diastolicDataSet.enableDashedHighlightLine(10f, 5f, 0f);
        diastolicDataSet.setHighLightColor(getResources().getColor(R.color.white));
        diastolicDataSet.disableDashedLine();
        diastolicDataSet.setValueTextSize(0f);
        diastolicDataSet.setDrawCircleHole(false);
        diastolicDataSet.setCircleRadius(4.5f);
        return diastolicDataSet;
    }
}
