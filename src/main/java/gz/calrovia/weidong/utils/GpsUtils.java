/*
 * Opens the system screen where the user turns location on.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** The phone's location switch. */
public class GpsUtils {

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The new-task flag lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
