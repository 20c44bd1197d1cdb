/*
 * Reuses the pace chart's whole data path. It swaps only the marker built during setup and the
 * text of the limit-line labels, which TrackDataUtils.toPaceValue derives from the same
 * pace-minus-value numbers the parent supplies.
 */
package gz.calrovia.weidong.ui.chart.sport;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.logic.track.manager.TrackDataUtils;
import gz.calrovia.weidong.ui.chart.marker.SportPaceMarkerView;
import gz.calrovia.weidong.ui.chart.marker.SportSpeedMarkerView;

/**
 * <p>速度折线图</p>
 */
public class SportSpeedChart extends SportPaceChart {

    public SportSpeedChart(Context context) {
        super(context);
    }

    public SportSpeedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportSpeedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected SportPaceMarkerView getSportSpeedMarkerView() {
        // The parent's setupChart calls this hook, so this marker is the one showPaceData later
        // fills with the pace base and timestamps.
        return new SportSpeedMarkerView(getContext(), this);
    }

    @Override
    protected String formatLabel(int timeValue) {
        return TrackDataUtils.toPaceValue(timeValue);
    }

}
