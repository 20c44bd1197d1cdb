// Stand-in for MPAndroidChart 3's LineDataProvider (com.github.mikephil.charting.interfaces.dataprovider).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider extends BarLineScatterCandleBubbleDataProvider {
    LineData getLineData();
}
