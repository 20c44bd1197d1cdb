/*
 * Builds a one-line summary of which permissions from a fixed list the app holds, followed by the
 * notification status from PhoneCentre.
 */
package com.calrovia.sdk.ble.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.calrovia.sdk.ble.monitor.phone.PhoneCentre;

public class PermissionUtils {


    /**
     * Only these six permissions are reported, in this order.
     */
    private static final String[] permissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CALL_PHONE",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_CONTACTS",
            "android.permission.BLUETOOTH_ADMIN"
    };

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getPermissionsInfo(Context context) {
        StringBuilder info = new StringBuilder();
        for (String permission : permissions) {
            // Each entry drops the android.permission. prefix, as in ACCESS_COARSE_LOCATION:true|,
            // and the notification status is appended last with its own bar.
            info.append(permission.replace("android.permission.", "")).append(":")
                    .append(hasPermission(context, permission)).append("|");
        }
        info.append(PhoneCentre.getInstance().getNotificationStatus()).append("|");
        return info.toString();
    }
}
