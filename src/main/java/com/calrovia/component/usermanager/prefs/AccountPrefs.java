/*
 * Reads and writes account values in the app's shared preferences. Each helper at the bottom opens
 * the same file in private mode (0) and is synchronized on the class. Writes go through apply, so
 * they return before the value reaches disk. The named methods above map the login, wx and max-ts
 * values onto fixed keys.
 */
package com.calrovia.component.usermanager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrovia.foundation.ApplicationHolder;

/**
 * All values live in the single private preferences file "calrovia_account_manager.cfg".
 */
public class AccountPrefs {
    public static void saveLogin(String loginName, int loginType) {
        putString("ls_login_name", loginName);
        putInt("ls_login_type_int", loginType);
    }

    public static String getLoginName(Context context) {
        return getString("ls_login_name");
    }

    public static int getLoginType(Context context) {
        // Returns -1 when no login type has been saved.
        return getIntOrDefault("ls_login_type_int", -1);
    }

    public static String getWxOpenId(Context context) {
        return getString("wxOpenId");
    }

    public static void saveWxInfo(String unionId, String appId, String accessToken) {
        putString("wxAppId", appId);
        putString("wxUnionId", unionId);
        putString("wxAccessToken", accessToken);
    }

    public static void saveMaxTs(long userId, long ts) {
        // Stored as a string under a per-user key. For example, userId 42 with ts 1000 writes
        // "1000" under "42get_max_ts".
        putString(userId + "get_max_ts", "" + ts);
    }

    public static long getMaxTs(long userId) {
        // A user with no saved value gets "0", so the result is 0. A stored value that is not a
        // decimal long makes parseLong throw NumberFormatException.
        String maxTs = getStringOrDefault(userId + "get_max_ts", "0");
        return Long.parseLong(maxTs);
    }

    private static void clearAccountData(Context context) {
        // Blanks only the three wx values with empty strings; the login name, login type and max
        // ts are left in place.
        saveWxInfo("", "", "");
    }

    public static void logout(Context context) {
        clearAccountData(context);
    }

    public static synchronized void putString(String key, String data) {
        SharedPreferences.Editor e = ApplicationHolder.getApplication().getSharedPreferences("calrovia_account_manager.cfg", 0).edit();
        e.putString(key, data);
        e.apply();
    }

    public static synchronized String getStringOrDefault(String key, String data) {
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("calrovia_account_manager.cfg", 0);
        return sp.getString(key, data);
    }

    public static synchronized void putInt(String key, int data) {
        SharedPreferences.Editor e = ApplicationHolder.getApplication().getSharedPreferences("calrovia_account_manager.cfg", 0).edit();
        e.putInt(key, data);
        e.apply();
    }

    public static synchronized int getIntOrDefault(String key, int defaultValue) {
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("calrovia_account_manager.cfg", 0);
        return sp.getInt(key, defaultValue);
    }

    public static synchronized String getString(String key) {
        // A missing key comes back as the empty string, not null.
        return getStringOrDefault(key, "");
    }

}
