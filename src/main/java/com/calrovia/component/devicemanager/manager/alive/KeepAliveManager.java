package com.calrovia.component.devicemanager.manager.alive;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Screen events and service checks of the keep-alive scheme.
 */
public class KeepAliveManager {

    /** The screen is on again: the one-pixel KeepAliveActivity is no longer needed. */
    public static void onScreenOn() {
        // The one-pixel activity is closed before the screen-on listeners are told.
        KeepAliveActivity.finishIfShown();
        ScreenStateHolder.dispatchScreenOn();
    }

    /** Whether a service of this class name is running in this app. */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        // If the system service is missing, the answer is "not running".
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // MAX_VALUE asks for every entry. On newer systems the list covers only this app's own
        // services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match uses the full class name, so pass Class.getName() and not the simple name.
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
