// Stand-in for MPAndroidChart 2's obfuscated default XAxisValueFormatter (com.github.mikephil.charting_v1_0.b.c): the label as it is.
package com.github.mikephil.charting_v1_0.b;

public class c implements g {
    @Override
    public String a(String original, int index, com.github.mikephil.charting_v1_0.g.g viewPortHandler) {
        return original;
    }
}
