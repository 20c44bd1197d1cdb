// Stand-in for MPAndroidChart 3's Utils (com.github.mikephil.charting.utils): dp sizes from the display metrics, and text measures.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

public final class Utils {

    private static DisplayMetrics metrics;

    private Utils() {
    }

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    /** dp to pixels (density 1 before init). */
    public static float convertDpToPixel(float dp) {
        return metrics == null ? dp : dp * metrics.density;
    }

    /** Width of the text (px). */
    public static int calcTextWidth(Paint paint, String text) {
        // Null measures 0 here; the library passes it to Paint, which throws.
        return (int) paint.measureText(text == null ? "" : text);
    }

    /** Height of the text (px). */
    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        String s = text == null ? "" : text;
        paint.getTextBounds(s, 0, s.length(), bounds);
        return bounds.height();
    }

    /** The SDK level. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
