package gz.calrovia.weidong.ui.chart.highlight;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * Highlighter of the app's charts: the value nearest to the touch along x, whatever the height
 * of the touch, with the marker drawn where the finger is.
 */
public class ChartHighlighter<T extends com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider> extends com.github.mikephil.charting.highlight.ChartHighlighter<T> {

    public ChartHighlighter(T chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        Highlight highlight = super.getHighlight(x, y);
        if (highlight != null) {
            // The marker is drawn at the touch point instead of at the value. A null result means
            // no value was found and nothing is drawn.
            highlight.setDraw(x, y);
        }
        return highlight;
    }
}
