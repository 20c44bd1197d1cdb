// Stand-in for MPAndroidChart 3's BarChart (com.github.mikephil.charting.charts): a bar-and-axis chart whose data is
// bar data (BarData), drawn by the bar renderer (BarChartRenderer).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Bars are drawn by BarChartRenderer, but unlike the library's BarChart this keeps the base
 * ChartHighlighter instead of a bar highlighter, adds no half-bar space at the x axis ends and has
 * no setter for full-bar highlighting, which stays off.
 */
public class BarChart extends BarLineChartBase<com.github.mikephil.charting.data.BarData>
        implements com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider {

    protected boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new com.github.mikephil.charting.renderer.BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public com.github.mikephil.charting.data.BarData getBarData() {
        return mData;
    }

    @Override
    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    /** The bar's rectangle for the entry (px), from its value down to 0. */
    public RectF getBarBounds(BarEntry e) {
        com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = null;
        for (int k = 0; mData != null && set == null && k < mData.getDataSets().size(); k++) {
            for (int n = 0; n < mData.getDataSets().get(k).getEntryCount(); n++) {
                if (mData.getDataSets().get(k).getEntryForIndex(n) == e) {
                    set = mData.getDataSets().get(k);
                    break;
                }
            }
        }
        if (set == null) {
            return new RectF(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
        }
        float half = mData.getBarWidth() / 2f;
        float[] pts = {e.getX() - half, e.getY(), e.getX() + half, 0f};
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return new RectF(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
    }
}
