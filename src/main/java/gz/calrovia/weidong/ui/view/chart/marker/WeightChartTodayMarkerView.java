/*
 * Chart marker showing the touched point's weight in kilograms and, when its layout has a second
 * text view, the text of the x label at the point's index. draw always passes 0 as the vertical
 * position, which keeps the marker at the top of the chart.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.XLabel;

import java.util.List;

import gz.calrovia.weidong.R;
import com.calrovia.util.StringUtils;

/**
 * 今日体重图表点击显示的标签: the weight of the touched point and the time of its x label,
 * pinned to the top of the chart.
 */
public class WeightChartTodayMarkerView extends MarkerView {

    /**
     * Must be set with the chart's x labels before a touch for the time to show; until then the
     * time text stays empty.
     */
    private List<XLabel> xVals = null;

    public void setxVals(List<XLabel> xVals) {
        this.xVals = xVals;
    }

    private TextView valueText = (TextView) findViewById(R.id.tvContent);
    /**
     * May be null when the layout has no second text view; refreshContent then sets only the
     * weight.
     */
    private TextView timeText = (TextView) findViewById(R.id.tvContent2);

    public WeightChartTodayMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        valueText.setText(StringUtils.formatOneDecimal(e.getVal()) + "kg");
        if (timeText != null) {
            int x = e.getXIndex();
            // An index outside the label list, or labels not yet set, gives an empty time; for
            // example, index 3 with ten labels shows the fourth label's text.
            timeText.setText(xVals != null && x >= 0 && x < xVals.size() ? xVals.get(x).getText() : "");
        }
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY, float right, float bottom) {
        // The touched point's height is dropped, so the marker is always drawn from the top edge.
        super.draw(canvas, posX, 0, right, bottom);
    }

    @Override
    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return (int) ypos;
    }
}
