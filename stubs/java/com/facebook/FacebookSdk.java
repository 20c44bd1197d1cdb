// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): initialising is accepted; nothing connects.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static boolean initialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // Only records the call, unlike the Facebook SDK, which sets itself up here.
        initialized = true;
    }
}
