package gz.calrovia.weidong.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.util.display.DisplayUtils;

/** The screen's size and the sizes of views on it. */
public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return DisplayUtils.sp2px(context, sp);
    }

    public static float getDensity(Context context) {
        return DisplayUtils.getDensity(context);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension, so callers then reserve no inset.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Which splash image fits the screen: 3 for screens at least twice as tall as wide, 2 for
     * 16:9 ones, 1 for wider ones.
     */
    public static int getScreenTag(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Orientation does not matter. Examples: 1080x2340 gives 2.17, so tag 3; 1080x1920 gives
        // 1.78, so tag 2; 1536x2048 gives 1.33, so tag 1. Math.max(1, ...) avoids dividing by zero
        // on a zero-sized display.
        float ratio = (float) Math.max(metrics.heightPixels, metrics.widthPixels)
                / Math.max(1, Math.min(metrics.heightPixels, metrics.widthPixels));
        if (ratio >= 2.0f) {
            return 3;
        }
        // 1.7 lets screens a little shorter than 16:9 (1.78) still get tag 2.
        return ratio >= 1.7f ? 2 : 1;
    }

    /** Makes a list inside a scroll view as tall as all its rows, so it shows them all. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // a list not laid out yet (its screen being created) has no width: its rows are measured at the screen's
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : getScreenWidth(listView.getContext()),
                View.MeasureSpec.AT_MOST);
        int total = 0;
        // Every row is built anew without a recycled view, so the cost grows with the row count.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // AT_MOST lets rows wrap within the width. UNSPECIFIED lets each row take its natural
            // height.
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        // The list must already have layout params, which it gets by being in a layout; otherwise
        // this throws.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows: 3 rows of 50px with 2px dividers give 150 + 4 = 154.
        // The list's own padding is not added.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void adjustListViewHeight(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    public static void fixListViewHeight(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    /** Margins in dp, for a view inside a layout that has margins. */
    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        // Views whose parent's params carry no margins are left unchanged without notice.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(dp2px(context, left), dp2px(context, top), dp2px(context, right), dp2px(context, bottom));
            view.setLayoutParams(params);
        }
    }

    /** A square view whose side is the given share of the screen's width. */
    public static void setSizeByScreenRatio(Context context, View view, float ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The result is truncated: a 1080px width with ratio 0.3 gives 324.
        int side = (int) (getScreenWidth(context) * ratio);
        params.width = side;
        params.height = side;
        view.setLayoutParams(params);
    }

    /** The unit word for a count: the singular for exactly 1, the plural otherwise. */
    public static void setQuantityText(TextView textView, int count, String singular, String plural) {
        // A count of 0 gets the plural.
        textView.setText(count == 1 ? singular : plural);
    }

    public static void setUnitText(TextView textView, int count, String singular, String plural) {
        setQuantityText(textView, count, singular, plural);
    }

    /** An icon of the given size after the text. */
    public static void setCompoundDrawable(Context context, TextView textView, int drawableResId, int size) {
        Drawable drawable = context.getResources().getDrawable(drawableResId);
        // setCompoundDrawables draws nothing without bounds. size is in pixels, not dp.
        drawable.setBounds(0, 0, size, size);
        // Clears any left, top or bottom drawable the view had.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setTextDrawable(Context context, TextView textView, int drawableResId, int size) {
        setCompoundDrawable(context, textView, drawableResId, size);
    }
}
