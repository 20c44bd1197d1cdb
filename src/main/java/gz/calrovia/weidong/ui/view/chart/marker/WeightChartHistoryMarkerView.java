/*
 * Chart marker that shows the touched entry's value in kilograms, or hides its text when the
 * entry's attached data contains a given string resource. The offsets centre the marker
 * horizontally over the touched point.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.XLabel;

import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import com.calrovia.util.StringUtils;

/**
 * 体重历史图表标记: the weight of the touched day; days marked as without a measurement show
 * nothing.
 */
public class WeightChartHistoryMarkerView extends MarkerView {

    private List<XLabel> xVals = null;

    public void setxVals(List<XLabel> xVals) {
        this.xVals = xVals;
    }

    private TextView valueText = (TextView) findViewById(R.id.tvContent);

    public WeightChartHistoryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The data is compared as text, and the match is a substring test, so any data containing
        // that resource string hides the label.
        if (e.getData() != null && e.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.str_null))) {
            valueText.setVisibility(View.GONE);
        } else {
            valueText.setVisibility(View.VISIBLE);
            // The value is formatted through the shared one-decimal helper with "kg" appended.
            valueText.setText(StringUtils.formatOneDecimal(e.getVal()) + "kg");
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // Shifting left by half the marker's width centres it over the touched point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return (int) ypos;
    }
}
