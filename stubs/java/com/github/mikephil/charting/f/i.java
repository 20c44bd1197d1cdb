// Stand-in for MPAndroidChart 3's obfuscated Utils (com.github.mikephil.charting.f.i): dp and text measures.
package com.github.mikephil.charting.f;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

public final class i {

    private i() {
    }

    /** dp to pixels. */
    public static float a(float dp) {
        return com.github.mikephil.charting.utils.Utils.convertDpToPixel(dp);
    }

    /** Width of the text (px). */
    public static int a(Paint paint, String text) {
        // Null measures as empty here; the library passes it to Paint, which throws.
        return (int) paint.measureText(text == null ? "" : text);
    }

    /** Height of the text (px). */
    public static int b(Paint paint, String text) {
        Rect bounds = new Rect();
        String s = text == null ? "" : text;
        paint.getTextBounds(s, 0, s.length(), bounds);
        return bounds.height();
    }

    /** The SDK level. */
    public static int d() {
        return Build.VERSION.SDK_INT;
    }
}
