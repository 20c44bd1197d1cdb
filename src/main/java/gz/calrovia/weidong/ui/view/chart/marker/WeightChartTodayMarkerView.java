package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.q;

import java.util.List;

import gz.calrovia.weidong.R;
import com.calrovia.util.StringUtils;

/**
 * 今日体重图表点击显示的标签: the weight of the touched point and the time of its x label,
 * pinned to the top of the chart.
 */
public class WeightChartTodayMarkerView extends MarkerView {

    private List<q> xVals = null;

    public void setxVals(List<q> xVals) {
        this.xVals = xVals;
    }

    private TextView valueText = (TextView) findViewById(R.id.tvContent);
    /**
     * Null if the layout has no tvContent2; every use checks for that.
     */
    private TextView timeText = (TextView) findViewById(R.id.tvContent2);

    public WeightChartTodayMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void a(Entry e, d highlight) {
        valueText.setText(StringUtils.formatOneDecimal(e.getVal()) + "kg");
        if (timeText != null) {
            int x = e.getXIndex();
            // The time comes from the x label at the entry's index. With no labels, or an index
            // out of range, the text is cleared.
            timeText.setText(xVals != null && x >= 0 && x < xVals.size() ? xVals.get(x).a() : "");
        }
    }

    @Override
    public void a(Canvas canvas, float posX, float posY, float right, float bottom) {
        // 0 replaces posY, so the vertical place does not follow the touched point.
        super.a(canvas, posX, 0, right, bottom);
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
