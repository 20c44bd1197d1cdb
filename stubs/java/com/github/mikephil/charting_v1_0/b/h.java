// Stand-in for MPAndroidChart 2's obfuscated YAxisValueFormatter (com.github.mikephil.charting_v1_0.b.h).
package com.github.mikephil.charting_v1_0.b;

import com.github.mikephil.charting_v1_0.components.YAxis;

public interface h {
    String a(float value, YAxis yAxis);
}
