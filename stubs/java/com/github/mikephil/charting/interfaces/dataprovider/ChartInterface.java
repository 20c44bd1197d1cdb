// Stand-in for MPAndroidChart 3's ChartInterface (com.github.mikephil.charting.interfaces.dataprovider).
package com.github.mikephil.charting.interfaces.dataprovider;

public interface ChartInterface {
    int getWidth();

    int getHeight();
}
