/*
 * Shows a heart rate and a time label for the highlighted entry of a sport chart. The rate comes
 * from a Number attached to the entry, and the time from a list set through setMarkerStrings and
 * indexed by x; nothing is updated while that list is null.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting_v1_0.utils.Utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.List;

public class SportHeartMarkerView extends LSMarkerView {

    private TextView valueText;
    private TextView timeText;

    private View container;
    private List<String> markerStrings;

    public SportHeartMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_marker_heart_view);
    }

    @Override
    public void initView() {
        valueText = (TextView) this.findViewById(R.id.tvContent);
        timeText = (TextView) this.findViewById(R.id.tvContent2);
        container = this.findViewById(R.id.layout);
        valueText.setTextColor(Color.WHITE);
        timeText.setTextColor(Color.WHITE);
        container.setBackgroundResource(R.drawable.rect_corder_414141_2);

    }

    public List<String> getMarkerString() {
        return markerStrings;
    }

    public SportHeartMarkerView setMarkerStrings(List<String> markerStrings) {
        this.markerStrings = markerStrings;
        return this;
    }

    @Override
    public void updateContent(Entry e, Highlight highlight) {
        if (markerStrings != null) {
            StringBuilder sb = new StringBuilder();
            // Entries without a Number leave the value text as it was.
            Object obj = e.getData();
            if (obj != null && obj instanceof Number) {
                // Formats the attached number with zero decimal places, so 72.6 shows as 73, then
                // adds the rate unit and a newline.
                sb.append(Utils.formatNumber(((Number) obj).floatValue(), 0, true));
                sb.append(CalroviaApplication.getInstance().getString(R.string.silent_heartrate_units) + "\n");
                valueText.setText(sb.toString());
            }
            try {
                String dateSrting = markerStrings.get((int) e.getX());
                // Unlike the calorie marker, which shows "23:59", this marker shows a "24:00"
                // label as "00:00".
                if (dateSrting.equals("24:00")) {
                    dateSrting = "00:00";
                }
                timeText.setText(dateSrting);
            } catch (IndexOutOfBoundsException e1) {
                timeText.setText("");
            }


        }
    }


}
