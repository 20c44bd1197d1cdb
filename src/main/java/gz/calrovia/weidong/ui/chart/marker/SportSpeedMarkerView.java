/*
 * Marker that reuses the pace marker's layout, timestamps and paceBase subtraction, changing only
 * how the resulting number is turned into text.
 */
package gz.calrovia.weidong.ui.chart.marker;

import android.content.Context;

import com.github.mikephil.charting.charts.Chart;

import gz.calrovia.weidong.logic.track.manager.TrackDataUtils;

public class SportSpeedMarkerView extends SportPaceMarkerView {

    public SportSpeedMarkerView(Context context, Chart chart) {
        super(context, chart);
    }

    @Override
    protected String formatValue(int value) {
        return TrackDataUtils.toPaceValue(value);
    }
}
