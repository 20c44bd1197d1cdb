/*
 * Shows calories and a time label for the highlighted entry of a sport chart. Callers pass the
 * label list through setMarkerStrings, indexed by entry x; until then updateContent leaves both
 * text views unchanged.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.List;

public class SportCalorieMarkerView extends LSMarkerView {

    private TextView valueText;
    private TextView timeText;

    private View container;
    /**
     * Time labels are indexed by the truncated x of an entry, so x 3.0 reads element 3.
     */
    private List<String> markerStrings;

    public SportCalorieMarkerView(Context context, Chart chart) {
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

    public SportCalorieMarkerView setMarkerStrings(List<String> markerStrings) {
        this.markerStrings = markerStrings;
        return this;
    }

    @Override
    public void updateContent(Entry e, Highlight highlight) {
        if (markerStrings != null) {
            StringBuilder sb = new StringBuilder();
            // Values at or below 0.1 show as "0"; larger ones print the float as is, so 35 shows
            // as "35.0".
            if (e.getY() <= 0.1f) {
                sb.append("0");
            } else {
                sb.append(e.getY());
            }
            // The unit and a trailing newline follow the number in the value text.
            sb.append(CalroviaApplication.getInstance().getString(R.string.calories_unit2) + "\n");
            valueText.setText(sb.toString());
            try {
                String dateSrting = markerStrings.get((int) e.getX());
                if (dateSrting.equals("24:00")) {
                    dateSrting = "23:59";
                }
                timeText.setText(dateSrting);
            } catch (IndexOutOfBoundsException e1) {
                timeText.setText("");
            }


        }
    }


}
