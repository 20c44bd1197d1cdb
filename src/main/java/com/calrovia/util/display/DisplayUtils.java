/*
 * Converts dp and sp sizes to whole pixels, reads the screen's size and density, and finds views
 * inside a parent. Every dp overload ends in toPx, using either the system-wide display metrics or
 * a Context's metrics. The view lookups all end in findViewById.
 */
package com.calrovia.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/** Sizes on screen: dp to pixels, the screen's size, and views found inside a layout. */
public class DisplayUtils {

    private static int toPx(DisplayMetrics metrics, float dp) {
        // Adds 0.5 before the int cast so that positive results round to the nearest pixel: 7dp at
        // density 1.5 is 10.5 + 0.5, which gives 11 px rather than 10.
        return (int) (dp * metrics.density + 0.5f);
    }

    /** Pixels of dp on this screen, from the system's display metrics. */
    public static int dp2px(float dp) {
        // Resources.getSystem() needs no Context, so this works where none is at hand, but it
        // reads the system's metrics rather than those of a particular Context's resources.
        return toPx(Resources.getSystem().getDisplayMetrics(), dp);
    }

    /**
     * Alias of dp2px(float), as are dpToPxGlobal and dipToPx below.
     */
    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPxGlobal(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context.getResources().getDisplayMetrics(), dp);
    }

    /**
     * Alias of dp2px(Context, float), as are dip2px and dipToPx below.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so the same sp gives more pixels
        // when larger text is chosen; rounding works as in toPx.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The factor that toPx multiplies dp by, e.g. 2.0 gives 2 px per dp.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The view of that id inside the given one (an adapter's row, a dialog's layout). */
    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View findViewSafe(View parent, int id) {
        // Returns null for a null parent instead of throwing.
        return parent == null ? null : parent.findViewById(id);
    }

    /**
     * Like getView and getViewById, a plain alias of findView, which throws NullPointerException
     * on a null parent, unlike findViewSafe.
     */
    public static View findHolderView(View parent, int id) {
        return findView(parent, id);
    }

    public static View getView(View parent, int id) {
        return findView(parent, id);
    }

    public static View getViewById(View parent, int id) {
        return findView(parent, id);
    }
}
