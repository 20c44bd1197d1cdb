package gz.calrovia.weidong.ui.chart.highlight;

import com.github.mikephil.charting.c.b;
import com.github.mikephil.charting.c.d;

/**
 * Highlighter of the app's charts: the value nearest to the touch along x, whatever the height
 * of the touch, with the marker drawn where the finger is.
 */
public class ChartHighlighter<T extends com.github.mikephil.charting.d.a.b> extends b<T> {

    public ChartHighlighter(T chart) {
        super(chart);
    }

    @Override
    public d a(float x, float y) {
        d highlight = super.a(x, y);
        // When the parent returns null, null is passed on unchanged.
        if (highlight != null) {
            highlight.a(x, y);
        }
        return highlight;
    }
}
