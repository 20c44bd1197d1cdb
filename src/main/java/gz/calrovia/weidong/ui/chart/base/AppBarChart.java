/*
 * Bar chart that swaps in DashedHighlightRenderer and BarHighlighter after library setup. It also
 * reports a bar's horizontal centre in pixels, which AppChartTouchListener uses to centre a
 * highlighted bar.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.BarChartRenderer;

import gz.calrovia.weidong.ui.chart.highlight.BarHighlighter;
import gz.calrovia.weidong.ui.chart.render.DashedHighlightRenderer;

public class AppBarChart extends BarChart {

    public AppBarChart(Context context) {
        super(context);
    }

    public AppBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * super.init() installs the default renderer and highlighter, so the bar versions must be
     * assigned after it returns.
     */
    @Override
    protected void init() {
        super.init();
        mRenderer = getBarChartRenderer();
        setHighlighter(getBarHighlighter());
    }

    /**
     * Factory hook called once from init; a subclass can override it to use a different bar
     * renderer.
     */
    protected BarChartRenderer getBarChartRenderer() {
        return new DashedHighlightRenderer(this, mAnimator, mViewPortHandler);
    }


    /**
     * The centre is the midpoint of the bar's pixel bounds: left 40 and right 60 give 40 + 20 / 2
     * = 50. Because of the cast, only BarEntry values may be passed; any other entry throws
     * ClassCastException.
     */
    public float getEntryPosition(Entry entry) {
        RectF rectBar = getBarBounds((BarEntry) entry);

        float xBarCenter = rectBar.left + (rectBar.right - rectBar.left) / 2.0f;
        return xBarCenter;
    }

    protected BarHighlighter getBarHighlighter() {
        return new BarHighlighter(this);
    }
}
