// Stand-in for HiFlying's obfuscated SmartLinker (com.hiflying.smartlink.v7.a): no device is reachable here,
// so a started configuration ends with the timeout callback.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.c;

public class a {

    private static a instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 60 * 1000;
    private boolean onlyOnce;
    private c callback;
    private Runnable pending;

    /** The shared linker. */
    public static synchronized a g() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** Sets the timeout in milliseconds. */
    public void a(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** Stops after the first linked device. */
    public void a(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
    }

    public void a(c callback) {
        this.callback = callback;
    }

    /** Stops sending; no callback follows. */
    public void e() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** Starts sending the Wi-Fi settings; with nothing listening it times out. */
    public void a(Context context, String password, String ssid) throws Exception {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (callback != null) {
                    callback.b();
                }
            }
        };
        handler.postDelayed(pending, timeoutMillis);
    }
}
