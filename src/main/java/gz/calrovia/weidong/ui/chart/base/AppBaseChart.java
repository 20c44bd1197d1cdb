/*
 * Base for the app's bar-line charts. init replaces the library's x axis, highlighter, left-axis
 * renderer, x-axis renderer and touch listener with the app's subclasses. configureDefaults then
 * hides the axes, legend and grid and turns dragging off. Subclasses customise the chart by
 * overriding the factory methods and getEntryPosition, which AppChartTouchListener uses to centre
 * a highlighted entry. onDraw adds limit-line labels and the x-axis background on top of the
 * library drawing.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;

import gz.calrovia.weidong.ui.chart.axis.AppXAxis;
import gz.calrovia.weidong.ui.chart.highlight.ChartHighlighter;
import gz.calrovia.weidong.ui.chart.render.LimitLineRenderer;
import gz.calrovia.weidong.ui.chart.render.XAxisLabelRenderer;

public abstract class AppBaseChart<T extends ChartData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> extends BarLineChartBase<T>
        implements com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider {

    /**
     * Read by AppChartTouchListener: when true, taps and finger lifts also select the value under
     * the touch point. It defaults to false.
     */
    protected boolean highlightEnabled;

    public AppBaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int resolveColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /**
     * Returns this so calls can be chained.
     */
    public AppBaseChart setHighlightEnabled(boolean flag) {
        highlightEnabled = flag;
        return this;
    }

    public AppBaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBaseChart(Context context) {
        super(context);
    }


    @Override
    protected void init() {
        super.init();
        // The axis must be assigned before getXaxisRenderer runs, because that renderer casts mXAxis to
        // AppXAxis.
        mXAxis = new AppXAxis();
        setHighlighter(getChartHighlighter());
        mAxisRendererLeft = getYAxisRenderer();
        mXAxisRenderer = getXaxisRenderer();
        // 3.0f is passed as the listener's drag trigger distance.
        mChartTouchListener = new AppChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3.0f);
        configureDefaults();
    }

    @Override
    public AppXAxis getXAxis() {
        return (AppXAxis) mXAxis;
    }

    /**
     * The base version returns 0, which scrollToHighlight reads as no position and skips
     * scrolling; subclasses return the entry's pixel x.
     */
    public float getEntryPosition(Entry entry) {
        return 0;
    }

    protected com.github.mikephil.charting.highlight.ChartHighlighter getChartHighlighter() {
        return new ChartHighlighter<>(this);
    }

    /**
     * Touch stays on for tap highlighting, while dragging and double-tap zoom are off.
     * AppLineChart extends this to register its listeners.
     */
    protected void configureDefaults() {
        setMinOffset(0.0f);
        setMinOffset(0.0f);
        setDrawGridBackground(false);
        setTouchEnabled(true);
        setDragEnabled(false);
        setDoubleTapToZoomEnabled(false);
        getLegend().setEnabled(false);
        getAxisRight().setEnabled(false);

        getAxisLeft().setEnabled(false);
        getXAxis().setEnabled(false);

        getAxisLeft().setDrawAxisLine(false);
        getAxisLeft().setDrawGridLines(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After super draws the chart, the limit-line labels are drawn on top. The cast assumes
        // getYAxisRenderer returned a LimitLineRenderer; the x renderer is type-checked, so a
        // plain XAxisRenderer just skips the extra drawing.
        super.onDraw(canvas);
        ((LimitLineRenderer) mAxisRendererLeft).drawLimitLineLabels(canvas);
        if (mXAxisRenderer instanceof XAxisLabelRenderer) {
            ((XAxisLabelRenderer) mXAxisRenderer).drawBackgroundAndAxis(canvas);
        }
    }

    /**
     * Factory hooks called once from init; the x version needs mXAxis to be an AppXAxis already.
     */
    public XAxisRenderer getXaxisRenderer() {
        return new XAxisLabelRenderer(mViewPortHandler, (AppXAxis) mXAxis, mLeftAxisTransformer, this);
    }

    public YAxisRenderer getYAxisRenderer() {
        return new LimitLineRenderer<>(mViewPortHandler, mAxisLeft, mLeftAxisTransformer, this);
    }


}
