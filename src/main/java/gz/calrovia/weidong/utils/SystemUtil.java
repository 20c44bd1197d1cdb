/*
 * Reports device details and whether the platform currently lets this app use location,
 * notification access, phone state, accessibility and battery exemption, and opens the matching
 * system settings screens. Each check reads a system service or secure setting afresh on every
 * call, and nothing is kept between calls. When a service is unavailable, the location and battery
 * checks report false, while the app-op check reports allowed. Every settings opener ends in the
 * one private helper that starts the screen.
 */
package gz.calrovia.weidong.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.calrovia.foundation.ApplicationHolder;

/** What the phone allows the app (location, notifications, battery) and the settings pages for it. */
public class SystemUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        return ApplicationHolder.getAppVersionName();
    }

    /**
     * The mode of an app operation for this app, such as "android:fine_location": 0 allowed,
     * 1 refused. The operation code is the platform's number for the same operation.
     */
    public static int getAppOpMode(Context context, int op, String opName) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            // With no app-ops service there is nothing to refuse, so the operation counts as
            // allowed.
            return AppOpsManager.MODE_ALLOWED;
        }
        // The no-throw variant returns an error mode instead of throwing when the name and uid
        // don't match.
        return manager.checkOpNoThrow(opName, android.os.Process.myUid(), context.getPackageName());
    }

    public static int checkAppOp(Context context, int op, String opName) {
        return getAppOpMode(context, op, opName);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Location by satellite or by network is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so a phone with only network location on still counts as
        // enabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationServiceEnabled(Context context) {
        return isLocationEnabled(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The app may read the notifications of other apps (to pass them on to a band). */
    public static boolean isNotificationListenerEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        // The setting holds the enabled listeners as one string, so a match on the package name
        // anywhere in it counts; null or empty means none are enabled.
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return !TextUtils.isEmpty(services) && services.contains(context.getPackageName());
    }

    /** The app may not see incoming calls (to remind of them on a band). */
    public static boolean isCallRestricted(Context context) {
        // Checks the permission for this app itself as well as for any caller, and returns true
        // when it is missing.
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    private static void open(Context context, Intent intent) {
        // Callers may pass the application context, and starting an activity from outside an
        // activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAppDetailSettings(Context context) {
        // The "package:" URI points the details screen at this app.
        open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    public static void openBatteryOptimizationSettings(Context context) {
        open(context, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    public static void openCallSettings(Context context) {
        // Phone permission is granted from the app's details screen, so that screen is opened.
        openAppDetailSettings(context);
    }

    public static void openNotificationListenerSettings(Context context) {
        // The action is given as its literal string, which opens the screen listing which apps may
        // read notifications.
        open(context, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
