package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.view.WindowManager;

/** The colour of the status bar above a screen. */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int colorResId) {
        // Without this flag the window does not draw the colour set next. setStatusBarColor exists
        // only from API 21.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}
