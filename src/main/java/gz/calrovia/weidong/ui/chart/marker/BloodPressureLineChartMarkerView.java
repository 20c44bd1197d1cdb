/*
 * Shows a blood pressure reading in a chart marker: when an entry is highlighted, the base marker
 * calls updateContent, which turns the reading attached to the entry into one line of text in the
 * single text view.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.bloodpressure.reading.BloodPressureReading;
import gz.calrovia.weidong.utils.DateUtils2;

public class BloodPressureLineChartMarkerView extends LSMarkerView {

    private TextView valueText;

    public BloodPressureLineChartMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_line_marker_bp_view);
    }

    @Override
    public void initView() {
        valueText = (TextView) this.findViewById(R.id.tvContent);
        valueText.setVisibility(VISIBLE);
    }

    @Override
    public void updateContent(Entry e, Highlight highlight) {
        Object obj = e.getData();
        // Entries whose data is not a reading leave the text as it was from the previous
        // highlight.
        if (obj != null && obj instanceof BloodPressureReading) {
            BloodPressureReading data = (BloodPressureReading) obj;
            String time = DateUtils2
                    .formatMonthDayHourMin(data.getMeasuredAt(), ApplicationHolder.getApplication());
            // For example, systolic 120 and diastolic 80 become "120/80", followed by two spaces
            // and the formatted time.
            String content = data.getSystolic() + "/" +
                    data.getDiastolic() + "  " +
                    time;

            valueText.setText(content);
        }
    }


}
