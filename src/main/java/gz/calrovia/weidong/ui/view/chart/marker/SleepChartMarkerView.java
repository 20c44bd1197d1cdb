package gz.calrovia.weidong.ui.view.chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.highlight.Highlight;
import com.github.mikephil.charting_v1_0.components.MarkerView;
import com.github.mikephil.charting_v1_0.data.Entry;

import java.util.ArrayList;

import gz.calrovia.weidong.R;

/**
 * 睡眠图表标记: the clock times of the sleep stretch under the touched minute.
 */
public class SleepChartMarkerView extends MarkerView {

    /** Stretches of the night in minutes from sleep start; set with the chart's data. */
    public ArrayList<SleepSegment> segments;

    /**
     * Field initializers run after the MarkerView constructor has inflated the layout, so the view
     * can be found here.
     */
    private TextView valueText = (TextView) findViewById(R.id.tvContent);

    public SleepChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /** The stretch holding the minute, or null. */
    static SleepSegment segmentAt(ArrayList<SleepSegment> segments, int minute) {
        if (segments == null) return null;
        for (SleepSegment segment : segments) {
            // Start is inclusive and end exclusive, and the first match wins. For example, 0-30
            // holds minute 29 but not 30.
            if (minute >= segment.startMinute && minute < segment.endMinute) return segment;
        }
        return null;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's x index is taken as the minute from sleep start.
        SleepSegment segment = segmentAt(segments, e.getXIndex());
        // A minute outside every stretch shows empty text.
        valueText.setText(segment == null ? "" : segment.startTimeText + "-" + segment.endTimeText);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY, float right, float bottom) {
        // The marker is drawn from the top of the chart, whatever the height of the value.
        super.draw(canvas, posX, 0, right, bottom);
    }

    @Override
    public int getXOffset(float xpos) {
        // Centres the marker horizontally on the touch.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return (int) ypos;
    }
}
