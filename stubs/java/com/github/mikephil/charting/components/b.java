// Stand-in for MPAndroidChart 3's obfuscated limit line with an icon (com.github.mikephil.charting.components.b).
package com.github.mikephil.charting.components;

import android.graphics.Bitmap;

public class b extends LimitLine {

    private final Bitmap icon;

    public b(float limit, String label, Bitmap icon) {
        super(limit, label);
        this.icon = icon;
    }

    /** The icon. */
    public Bitmap a() {
        return icon;
    }
}
