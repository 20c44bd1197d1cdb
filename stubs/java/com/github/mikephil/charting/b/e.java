// Stand-in for MPAndroidChart 3's obfuscated IFillFormatter (com.github.mikephil.charting.b.e): where a line's fill ends.
package com.github.mikephil.charting.b;

public interface e {
    float a(com.github.mikephil.charting.d.b.f dataSet, com.github.mikephil.charting.d.a.g dataProvider);
}
