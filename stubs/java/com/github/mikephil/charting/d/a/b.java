// Stand-in for MPAndroidChart 3's obfuscated BarLineScatterCandleBubbleDataProvider (com.github.mikephil.charting.d.a.b).
package com.github.mikephil.charting.d.a;

import com.github.mikephil.charting.components.YAxis;

public interface b extends e {
    /** Transformer of the axis side. */
    com.github.mikephil.charting.f.g a(YAxis.AxisDependency axis);

    /** Axis side inverted. */
    boolean c(YAxis.AxisDependency axis);
}
