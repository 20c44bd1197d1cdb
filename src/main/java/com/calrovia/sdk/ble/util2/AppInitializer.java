package com.calrovia.sdk.ble.util2;

import android.app.Application;

import com.calrovia.sdk.ble.util.AppContext;

/**
 * Keeps the application the Bluetooth SDK was started with, so its helpers can reach it.
 */
public final class AppInitializer {

    private static Application application;

    private AppInitializer() {
    }

    public static void init(Application app) {
        application = app;
        // Also fills AppContext, so AppContext.getContext returns the application's context once
        // this has run.
        AppContext.init(app);
    }
}
