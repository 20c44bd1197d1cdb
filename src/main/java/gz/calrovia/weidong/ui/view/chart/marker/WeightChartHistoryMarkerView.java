package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.q;

import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import com.calrovia.util.StringUtils;

/**
 * 体重历史图表标记: the weight of the touched day; days marked as without a measurement show
 * nothing.
 */
public class WeightChartHistoryMarkerView extends MarkerView {

    private List<q> xVals = null;

    public void setxVals(List<q> xVals) {
        this.xVals = xVals;
    }

    /**
     * Field initialisers run after super(), which has already inflated the layout holding
     * tvContent.
     */
    private TextView valueText = (TextView) findViewById(R.id.tvContent);

    public WeightChartHistoryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void a(Entry e, d highlight) {
        // A day without a measurement is recognised only by the entry's data text containing the
        // str_null string. Entries must carry that same text to show nothing.
        if (e.getData() != null && e.getData().toString().contains(CalroviaApplication.getInstance().getString(R.string.str_null))) {
            valueText.setVisibility(View.GONE);
        } else {
            valueText.setVisibility(View.VISIBLE);
            valueText.setText(StringUtils.formatOneDecimal(e.getVal()) + "kg");
        }
    }

    @Override
    public int b(float xpos) {
        return -(getWidth() / 2);
    }

    @Override
    public int c(float ypos) {
        return (int) ypos;
    }
}
