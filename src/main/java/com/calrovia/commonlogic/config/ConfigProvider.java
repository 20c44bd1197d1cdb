/*
 * Hands out one shared ConfigStore, created as a SharedConfigStore on the first request; the lock
 * keeps two concurrent first calls from each making one.
 */
package com.calrovia.commonlogic.config;

import com.calrovia.commonlogic.config.prefs.SharedConfigStore;

public class ConfigProvider {

    private static ConfigStore instance = null;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new SharedConfigStore();
        }
        return instance;
    }
}
