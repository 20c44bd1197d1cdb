/*
 * Four names for one conversion: each method passes the context and dp value to DisplayUtils.dp2px
 * and returns its pixel count unchanged, so all give the same result.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.util.display.DisplayUtils;

/** dp to pixels on the given context's screen. */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }
}
