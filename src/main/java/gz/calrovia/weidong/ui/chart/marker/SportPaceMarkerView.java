/*
 * Shows a pace value and the clock time of the highlighted entry in a sport chart. The chart plots
 * paceBase minus pace, so updateContent subtracts y from paceBase to recover the pace, and it
 * reads the time from the timestamps array by entry x. Nothing updates until setTimestamps is
 * called, and paceBase defaults to 0.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.calrovia.util.DateFormatUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.track.manager.TrackDataUtils;
import gz.calrovia.weidong.utils.TimePattern;

import java.util.Date;

public class SportPaceMarkerView extends LSMarkerView {

    private TextView paceText;
    private TextView timeText;

    private View container;

    /**
     * Epoch-millisecond times, one per entry, indexed by truncated x.
     */
    private long[] timestamps;
    private int paceBase;

    public SportPaceMarkerView(Context context, Chart chart) {
        super(context, chart, R.layout.chart_marker_heart_view);
    }

    @Override
    public void initView() {
        paceText = (TextView) this.findViewById(R.id.tvContent);
        timeText = (TextView) this.findViewById(R.id.tvContent2);
        container = this.findViewById(R.id.layout);
        paceText.setTextColor(Color.WHITE);
        timeText.setTextColor(Color.WHITE);
        container.setBackgroundResource(R.drawable.rect_corder_414141_2);
    }

    public SportPaceMarkerView setTimestamps(long[] timestamps) {
        this.timestamps = timestamps;
        return this;
    }

    public SportPaceMarkerView setPaceBase(int paceBase) {
        this.paceBase = paceBase;
        return this;
    }

    @Override
    public void updateContent(Entry e, Highlight highlight) {
        if (timestamps != null) {
            // For example, paceBase 600 and y 240 give a pace of 360; the cast drops any fraction.
            int pace = (int) (paceBase - e.getY());

            paceText.setText(formatValue(pace));
            try {
                String dateString = DateFormatUtils.formatDate(new Date(timestamps[(int) e.getX()]), TimePattern.getTimePattern());

                timeText.setText(dateString);
            } catch (IndexOutOfBoundsException e1) {
                timeText.setText("");
            }
        }
    }

    /**
     * Subclasses override this to show the same number in another format.
     */
    protected String formatValue(int value) {
        return TrackDataUtils.formatDuration(value);
    }


}
