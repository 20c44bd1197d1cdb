// Stand-in for MPAndroidChart 3's obfuscated ChartInterface (com.github.mikephil.charting.d.a.e).
package com.github.mikephil.charting.d.a;

public interface e {
    int getWidth();

    int getHeight();
}
