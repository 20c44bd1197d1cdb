// Stand-in for MPAndroidChart 3's BarLineScatterCandleBubbleDataProvider (com.github.mikephil.charting.interfaces.dataprovider).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;

public interface BarLineScatterCandleBubbleDataProvider extends ChartInterface {
    /** Transformer of the axis side. */
    com.github.mikephil.charting.utils.Transformer getTransformer(YAxis.AxisDependency axis);

    /** Axis side inverted. */
    boolean isInverted(YAxis.AxisDependency axis);
}
