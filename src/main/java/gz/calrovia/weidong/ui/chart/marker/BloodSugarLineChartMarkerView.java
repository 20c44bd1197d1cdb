/*
 * Shows a blood sugar record in a chart marker, filling its text view from the record attached to
 * the highlighted entry each time the base marker refreshes.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.chart.bloodsugar.model.BloodSugarRecord2;

public class BloodSugarLineChartMarkerView extends LSMarkerView {


    private TextView valueText;

    public BloodSugarLineChartMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_line_marker_bs_view);
    }

    @Override
    public void initView() {
        valueText = (TextView) this.findViewById(R.id.tvContent);
        valueText.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateContent(Entry e, Highlight highlight) {
        Object obj = e.getData();
        if (obj != null && obj instanceof BloodSugarRecord2) {
            BloodSugarRecord2 data = (BloodSugarRecord2) obj;
            // Value and label are joined by one space, so a value of 5.6 gives "5.6 " followed by
            // the label.
            String content = data.getValue() +
                    " " + data.getLabel();

            valueText.setText(content);
            valueText.setVisibility(View.VISIBLE);
        } else {
            // Hiding the text keeps an entry with no record from showing the previous entry's
            // value.
            valueText.setVisibility(View.GONE);

        }
    }
}
