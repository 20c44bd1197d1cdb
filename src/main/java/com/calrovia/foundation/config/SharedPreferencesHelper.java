package com.calrovia.foundation.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calrovia.foundation.ApplicationHolder;

/**
 * Process-wide singleton over SharedPreferences. The single-argument-key forms use the file named
 * "default". Without an application, getters return the default and setters return false.
 */
public class SharedPreferencesHelper {

    private static SharedPreferencesHelper instance = null;
    public  static synchronized SharedPreferencesHelper getInstance()
    {
        if (instance == null)
        {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }
    protected SharedPreferencesHelper(){
    }

    public String getString6(String key, String defaultValue) {
        return getString5("default", key, defaultValue);
    }

    public String getString5(String prefrencesName, String key, String defaultValue) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).getString(key, defaultValue) : defaultValue;
    }
    
    public boolean putString3(String key, String value) {
        return putString2("default", key, value);
    }

    public boolean putString2(String prefrencesName, String key, String value) {
        Application application = ApplicationHolder.getApplication();
        // commit() writes synchronously and reports success, so these setters block the calling
        // thread until the disk write ends.
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).edit().putString(key, value).commit() : false;
    }

    public boolean putLong2(String key, long value) {
        return putLong3("default", key, value);
    }

    public boolean putLong3(String prefrencesName, String key, long value) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).edit().putLong(key, value).commit() : false;
    }

    public long getLong3(String key, long defaultValue) {
        return getLong4("default", key, defaultValue);
    }

    public long getLong4(String prefrencesName, String key, long defaultValue) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).getLong(key, defaultValue) : defaultValue;
    }

    public boolean putInt2(String key, int value) {
        return putInt3("default", key, value);
    }

    public boolean putInt3(String prefrencesName, String key, int value) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).edit().putInt(key, value).commit() : false;
    }

    public int getInt3(String key, int defaultValue) {
        return getInt4("default", key, defaultValue);
    }

    public int getInt4(String prefrencesName, String key, int defaultValue) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).getInt(key, defaultValue) : defaultValue;
    }

    /**
     * An empty or null file name is ignored, so this never clears every file.
     */
    public void clear2(String prefrencesName) {
        if (!TextUtils.isEmpty(prefrencesName)) {
            Application application = ApplicationHolder.getApplication();
            if (application != null) {
                application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }

    // The forms the callers use, by the names they call them.

    public String getString(String key, String defaultValue) {
        return getString6(key, defaultValue);
    }

    public String getString(String prefrencesName, String key, String defaultValue) {
        return getString5(prefrencesName, key, defaultValue);
    }

    public boolean putString(String key, String value) {
        return putString3(key, value);
    }

    public boolean putString(String prefrencesName, String key, String value) {
        return putString2(prefrencesName, key, value);
    }

    public long getLong(String key, long defaultValue) {
        return getLong3(key, defaultValue);
    }

    public long getLong(String prefrencesName, String key, long defaultValue) {
        return getLong4(prefrencesName, key, defaultValue);
    }

    public boolean putLong(String key, long value) {
        return putLong2(key, value);
    }

    public boolean putLong(String prefrencesName, String key, long value) {
        return putLong3(prefrencesName, key, value);
    }

    public int getInt(String key, int defaultValue) {
        return getInt3(key, defaultValue);
    }

    public int getInt(String prefrencesName, String key, int defaultValue) {
        return getInt4(prefrencesName, key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        return putInt2(key, value);
    }

    public boolean putInt(String prefrencesName, String key, int value) {
        return putInt3(prefrencesName, key, value);
    }

    public boolean remove(String key) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences("default", Context.MODE_PRIVATE).edit().remove(key).commit() : false;
    }
}
