package gz.calrovia.weidong.ui.chart.highlight;

import com.github.mikephil.charting.d.a.a;

/** Highlighter of the app's bar charts: the bar nearest to the touch along x. */
public class BarHighlighter extends ChartHighlighter<a> {

    /**
     * Only fixes the type parameter. All behaviour comes from ChartHighlighter.
     */
    public BarHighlighter(a chart) {
        super(chart);
    }
}
