// Stand-in for MPAndroidChart 2's obfuscated XAxisValueFormatter (com.github.mikephil.charting_v1_0.b.g).
package com.github.mikephil.charting_v1_0.b;

public interface g {
    String a(String original, int index, com.github.mikephil.charting_v1_0.g.g viewPortHandler);
}
