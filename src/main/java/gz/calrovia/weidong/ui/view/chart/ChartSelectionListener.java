/*
 * Callback contract for reporting that a chart point was selected or that the selection was
 * cleared.
 */
package gz.calrovia.weidong.ui.view.chart;

import com.github.mikephil.charting_v1_0.highlight.Highlight;

/**
 * 图表选中监听
 */
public interface ChartSelectionListener {
    void onPointSelected(int x, int dataSetIndex, Highlight h);

    void onSelectionCleared();
}
