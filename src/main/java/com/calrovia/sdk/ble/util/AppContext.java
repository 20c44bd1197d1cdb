package com.calrovia.sdk.ble.util;

import android.content.Context;

/**
 * Holds the application context for the Bluetooth layers (set when the device component starts).
 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept, not the one passed in, so no Activity is held. null
        // clears it.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
