// Stand-in for MPAndroidChart 3's obfuscated IBarLineScatterCandleBubbleDataSet (com.github.mikephil.charting.d.b.b).
package com.github.mikephil.charting.d.b;

import com.github.mikephil.charting.data.Entry;

public interface b<T extends Entry> extends e<T> {
    /** Highlight colour. */
    int i();
}
