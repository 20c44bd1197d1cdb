/*
 * Marker type: ColorBarRenderer draws sets of this class with per-entry gradients instead of the
 * default bar drawing.
 */
package gz.calrovia.weidong.ui.chart.colorbar;

public class ColorBarData extends com.github.mikephil.charting.data.BarDataSet {
}
