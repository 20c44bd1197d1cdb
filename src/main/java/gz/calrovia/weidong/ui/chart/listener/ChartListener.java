/*
 * Callbacks from AppLineChart: an entry was selected, a drag ended, or a drag ended at index 0.
 */
package gz.calrovia.weidong.ui.chart.listener;

public interface ChartListener {
    void onReachStart();

    void onEntrySelected(int index);

    void onDrag();
}
