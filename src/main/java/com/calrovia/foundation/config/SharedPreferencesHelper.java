/*
 * Lazily created singleton that reads and writes string, long and int values in Android
 * SharedPreferences. Each overload without a file name delegates to the file "default". Each call
 * fetches the Application from ApplicationHolder, so reads fall back to the caller's default, and
 * writes return false, when no Application is set. Writes use commit, which saves synchronously
 * and returns whether the save succeeded.
 */
package com.calrovia.foundation.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calrovia.foundation.ApplicationHolder;

public class SharedPreferencesHelper {

    private static SharedPreferencesHelper instance = null;
    /**
     * The method is synchronized so that concurrent first calls still create only one instance.
     */
    public  static synchronized SharedPreferencesHelper getInstance()
    {
        if (instance == null)
        {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }
    /**
     * Being protected allows subclassing while outside callers go through getInstance.
     */
    protected SharedPreferencesHelper(){
    }

    public String getString(String key, String defaultValue) {
        return getString("default", key, defaultValue);
    }

    public String getString(String prefrencesName, String key, String defaultValue) {
        Application application = ApplicationHolder.getApplication();
        // Without an Application the default is returned and no file is opened.
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).getString(key, defaultValue) : defaultValue;
    }
    
    public boolean putString(String key, String value) {
        return putString("default", key, value);
    }

    public boolean putString(String prefrencesName, String key, String value) {
        Application application = ApplicationHolder.getApplication();
        // Returns false either when there is no Application or when commit fails to write.
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).edit().putString(key, value).commit() : false;
    }

    public boolean putLong(String key, long value) {
        return putLong("default", key, value);
    }

    public boolean putLong(String prefrencesName, String key, long value) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).edit().putLong(key, value).commit() : false;
    }

    public long getLong(String key, long defaultValue) {
        return getLong("default", key, defaultValue);
    }

    public long getLong(String prefrencesName, String key, long defaultValue) {
        Application application = ApplicationHolder.getApplication();
        // SharedPreferences throws ClassCastException if the key was stored with a different type,
        // for example as an int.
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).getLong(key, defaultValue) : defaultValue;
    }

    public boolean putInt(String key, int value) {
        return putInt("default", key, value);
    }

    public boolean putInt(String prefrencesName, String key, int value) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).edit().putInt(key, value).commit() : false;
    }

    public int getInt(String key, int defaultValue) {
        return getInt("default", key, defaultValue);
    }

    public int getInt(String prefrencesName, String key, int defaultValue) {
        Application application = ApplicationHolder.getApplication();
        return application != null ? application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).getInt(key, defaultValue) : defaultValue;
    }

    /**
     * A null or empty file name is ignored, and the result of commit is discarded.
     */
    public void clear(String prefrencesName) {
        if (!TextUtils.isEmpty(prefrencesName)) {
            Application application = ApplicationHolder.getApplication();
            if (application != null) {
                application.getSharedPreferences(prefrencesName, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }

    public boolean remove(String key) {
        Application application = ApplicationHolder.getApplication();
        // Removal always targets the "default" file; keys in other named files cannot be removed
        // through this method.
        return application != null ? application.getSharedPreferences("default", Context.MODE_PRIVATE).edit().remove(key).commit() : false;
    }
}
