// Stand-in for HiFlying's SmartLinker (com.hiflying.smartlink.v7.MulticastSmartLinker): no device is reachable here,
// so a started configuration ends with the timeout callback.
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.OnSmartLinkListener;

public class MulticastSmartLinker {

    private static MulticastSmartLinker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeoutMillis = 60 * 1000;
    private boolean onlyOnce;
    private OnSmartLinkListener callback;
    private Runnable pending;

    /** The shared linker. */
    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    /** Sets the timeout in milliseconds. */
    public void setTimeoutPeriod(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** Stops after the first linked device. */
    public void setOnlyFindOneDevice(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener callback) {
        this.callback = callback;
    }

    /** Stops sending; no callback follows. */
    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** Starts sending the Wi-Fi settings; with nothing listening it times out. */
    public void start(Context context, String password, String ssid) throws Exception {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (callback != null) {
                    callback.onTimeOut();
                }
            }
        };
        handler.postDelayed(pending, timeoutMillis);
    }
}
