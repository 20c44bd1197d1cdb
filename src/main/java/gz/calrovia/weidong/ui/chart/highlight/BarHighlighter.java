package gz.calrovia.weidong.ui.chart.highlight;

import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;

/** Highlighter of the app's bar charts: the bar nearest to the touch along x. */
public class BarHighlighter extends ChartHighlighter<BarDataProvider> {

    public BarHighlighter(BarDataProvider chart) {
        // All picking is done by ChartHighlighter; this only fixes the type to bar charts.
        super(chart);
    }
}
