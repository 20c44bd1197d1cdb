/*
 * Sends each message to Android logcat at the matching level, and through FileLogUtils to the
 * START_DEVICE log file as "[tag] message". debug, warn and error use the fixed tag "FileLogger",
 * while verbose and info take the caller's tag. A null message is written as the text "null".
 */
package com.calrovia.component.devicemanager.util;

import android.util.Log;

import com.calrovia.component.devicemanager.manager.log.FileLogUtils;

/**
 * Log of the device side: each line goes to logcat and to the device start log file.
 */
public class FileLogger {

    private static final String TAG = "FileLogger";

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
        write(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
        write(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
        write(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
        write(TAG, msg);
    }

    private static void write(String tag, String msg) {
        // Passes the bracketed tag and the message to FileLogUtils.writeLog as separate pieces.
        FileLogUtils.writeLog(FileLogUtils.Type.START_DEVICE, "[", tag, "] ", String.valueOf(msg));
    }
}
