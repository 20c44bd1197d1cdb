// Stand-in for MPAndroidChart 3's obfuscated LineData (com.github.mikephil.charting.data.k): line data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class k extends c<com.github.mikephil.charting.d.b.f> {

    public k() {
        super();
    }

    public k(List<com.github.mikephil.charting.d.b.f> dataSets) {
        super(dataSets);
    }

    public k(com.github.mikephil.charting.d.b.f... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }
}
