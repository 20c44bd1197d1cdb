// Stand-in for MPAndroidChart 3's obfuscated Range (com.github.mikephil.charting.c.j): a stacked bar part from a to b.
package com.github.mikephil.charting.c;

public final class j {

    public float a;
    public float b;

    public j(float from, float to) {
        a = from;
        b = to;
    }
}
