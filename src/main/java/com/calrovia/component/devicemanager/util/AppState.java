/*
 * Keeps device-side state in one private SharedPreferences file. Per-user sync times and
 * per-device upgrade results are stored under a key prefix followed by the id, and the user info
 * is stored as fastjson text and also cached in a static field. Every accessor fetches the
 * preferences through ContextProvider and falls back to a default when no context exists yet, so
 * early reads get defaults and early writes are dropped. The foreground flag lives only in memory,
 * so isInBackground reports true after each process start until setAppActive(true) is called.
 */
package com.calrovia.component.devicemanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.component.devicemanager.app.ContextProvider;
import com.calrovia.component.devicemanager.bean.DeviceUserInfo;

/**
 * State of the device side kept across starts: the user's body data, sync times, upgrade results
 * and whether the app is in the foreground.
 */
public class AppState {

    private static final String PREFS = "device_manager_state";
    private static final String KEY_USER_INFO = "user_info";
    /**
     * The user id is appended to this prefix, so user 42 is stored under "last_sync_time_42".
     */
    private static final String KEY_SYNC_TIME = "last_sync_time_";
    /**
     * The device id is appended to this prefix, giving one stored entry per device.
     */
    private static final String KEY_UPGRADE = "upgrade_status_";
    private static final String KEY_KEEP_ALIVE = "keep_alive_time";
    private static final String KEY_AUTO_CONNECT = "auto_connect";
    private static final String KEY_STEP_COUNTER = "step_counter";

    /**
     * This field is volatile, so a value written on one thread is seen at once by threads calling
     * isInBackground.
     */
    private static volatile boolean appActive;
    /**
     * This is the in-memory copy of the user info. It stays null until init finds stored text or
     * saveUserInfo sets it.
     */
    private static DeviceUserInfo userInfo;

    /** Loads the saved user info. */
    public static void init() {
        SharedPreferences prefs = prefs();
        // Without a context, nothing is loaded and any cached userInfo is left as it was.
        if (prefs == null) {
            return;
        }
        String json = prefs.getString(KEY_USER_INFO, null);
        if (json != null) {
            userInfo = JSON.parseObject(json, DeviceUserInfo.class);
        }
    }

    public static void setAppActive(boolean active) {
        appActive = active;
    }

    public static boolean isInBackground() {
        return !appActive;
    }

    public static void saveUserInfo(DeviceUserInfo info) {
        // The cache is updated even when there is no context to persist to. Passing null clears
        // both the cache and the stored entry, because a null string removes the preference.
        userInfo = info;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_USER_INFO, info == null ? null : JSON.toJSONString(info)).apply();
        }
    }

    public static DeviceUserInfo getDeviceUserInfo() {
        // Loading is lazy. When nothing was ever stored, userInfo stays null and every call reads
        // the preferences again.
        if (userInfo == null) {
            init();
        }
        return userInfo;
    }

    /** The server timestamp of the user's last download sync; 0 before the first. */
    public static long getLastSyncTime(long userId) {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong(KEY_SYNC_TIME + userId, 0);
    }

    public static void setLastSyncTime(long userId, long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_SYNC_TIME + userId, time).apply();
        }
    }

    /** The name of the last upgrade result of a device, UNKNOWN before any. */
    public static String getUpgradeStatus(String deviceId) {
        SharedPreferences prefs = prefs();
        // Without a context this returns null, not "UNKNOWN", so callers must handle null as well
        // as the status name.
        return prefs == null ? null : prefs.getString(KEY_UPGRADE + deviceId, DeviceUpgradeStatus.UNKNOWN.name());
    }

    public static void saveUpgradeStatus(String deviceId, DeviceUpgradeStatus status) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // A null status removes the entry, so the next read falls back to "UNKNOWN".
            prefs.edit().putString(KEY_UPGRADE + deviceId, status == null ? null : status.name()).apply();
        }
    }

    /** Tag of the log files: the user id, or "0" before anyone logs in. */
    public static String getLogTag() {
        DeviceUserInfo info = getDeviceUserInfo();
        // With no user info, this returns "0".
        return String.valueOf(info == null ? 0 : info.getUserId());
    }

    public static void onKeepAlive() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Stores the current wall-clock time in milliseconds under KEY_KEEP_ALIVE.
            prefs.edit().putLong(KEY_KEEP_ALIVE, System.currentTimeMillis()).apply();
        }
    }

    public static boolean isAutoConnectEnabled() {
        SharedPreferences prefs = prefs();
        // The result is true both when there is no context and when the setting was never written,
        // so the feature starts enabled.
        return prefs == null || prefs.getBoolean(KEY_AUTO_CONNECT, true);
    }

    public static boolean isStepCounterEnabled() {
        SharedPreferences prefs = prefs();
        return prefs == null || prefs.getBoolean(KEY_STEP_COUNTER, true);
    }

    private static SharedPreferences prefs() {
        Context context = ContextProvider.getContext();
        // Returns null when ContextProvider has no context. Every caller checks for that null.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
