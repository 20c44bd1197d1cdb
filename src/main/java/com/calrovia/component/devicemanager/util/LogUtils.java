package com.calrovia.component.devicemanager.util;

import android.util.Log;

/**
 * Debug log of the device manager.
 */
public class LogUtils {

    private static final String TAG = "DeviceManager";

    public static void log(String message) {
        // Goes to logcat only, unlike FileLogger, which also writes the file.
        Log.d(TAG, String.valueOf(message));
    }
}
