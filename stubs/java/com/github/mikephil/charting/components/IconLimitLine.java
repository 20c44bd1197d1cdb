// Part of the MPAndroidChart 3 stand-in (com.github.mikephil.charting.components): a limit line with an icon.
package com.github.mikephil.charting.components;

import android.graphics.Bitmap;

public class IconLimitLine extends LimitLine {

    private final Bitmap icon;

    public IconLimitLine(float limit, String label, Bitmap icon) {
        super(limit, label);
        this.icon = icon;
    }

    /** The icon. */
    public Bitmap getIcon() {
        return icon;
    }
}
