/*
 * Highlight marker for a step chart that shows only the selected value, truncated to a whole
 * number and formatted with StringFormatter.formatNumber. draw pins it to the top edge of the
 * chart, and the offsets center it horizontally on the point.
 */
package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;
import com.github.mikephil.charting_v1_0.data.XLabel;
import com.calrovia.util.StringFormatter;

import gz.calrovia.weidong.R;

import java.util.ArrayList;

/**
 * 计步图表点击显示的标签
 */

public class PedometerChartMarkerView extends MarkerView {
    private ArrayList<XLabel> xVals = null;

    public void setxVals(ArrayList<XLabel> xVals) {
        this.xVals = xVals;
    }

    /**
     * Looked up after the MarkerView constructor returns, so it comes from the layout given by
     * layoutResource.
     */
    private TextView valueText = (TextView) findViewById(R.id.tvContent);

    public PedometerChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY, float right, float bottom) {
        // Passes 0 instead of posY, so the marker is drawn from the top edge.
        super.draw(canvas, posX, 0, right, bottom);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The long cast truncates, so a value of 1234.7 is formatted as 1234.
        valueText.setText(StringFormatter.formatNumber((long) e.getVal()));
    }

    @Override
    protected float adjustValue(float val) {
        return val;
    }


    @Override
    public int getXOffset(float xpos) {
        // treat the center of the marker as the origin
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Returns the point's own y position as the offset.
        return (int) ypos;
    }
}
