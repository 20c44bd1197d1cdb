package com.calrovia.component.devicemanager.app;

import android.content.Context;

/**
 * Holds the application context for the device manager's classes that have none at hand.
 */
public class ContextProvider {

    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, not a passed Activity, in this static field; null clears
        // it.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /**
     * Null before init runs.
     */
    public static Context getContext() {
        return context;
    }
}
