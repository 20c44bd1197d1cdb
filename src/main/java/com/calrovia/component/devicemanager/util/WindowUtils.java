package com.calrovia.component.devicemanager.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen on while a device operation (upgrade) runs.
 */
public class WindowUtils {

    public static void keepScreenOn(Activity activity) {
        // The flag holds while this window is shown; allowScreenOff must be called on the same
        // activity to clear it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void allowScreenOff(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
