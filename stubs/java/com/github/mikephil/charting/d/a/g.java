// Stand-in for MPAndroidChart 3's obfuscated LineDataProvider (com.github.mikephil.charting.d.a.g).
package com.github.mikephil.charting.d.a;

import com.github.mikephil.charting.data.k;

public interface g extends b {
    k getLineData();
}
