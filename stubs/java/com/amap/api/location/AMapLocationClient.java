// Stand-in for AMap's AMapLocationClient (com.amap.api.location): no positioning here; it reports the
// locations that a test or a run hands to report(), on the main thread, to every started client.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static final List<AMapLocationClient> STARTED = new ArrayList<>();
    private static AMapLocation lastLocation;

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /**
     * Hands a location to every started client (a one-shot client stops after it). It is kept as
     * the last known location, which a client started later receives at once.
     */
    public static void report(final AMapLocation location) {
        lastLocation = location;
        final List<AMapLocationClient> clients;
        synchronized (STARTED) {
            clients = new ArrayList<>(STARTED);
        }
        for (AMapLocationClient client : clients) {
            client.deliver(location);
        }
    }

    private void deliver(final AMapLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * No positioning starts here: only report() calls and the last reported location reach the
     * listener, and the option's interval is ignored.
     */
    public void startLocation() {
        if (!started) {
            started = true;
            synchronized (STARTED) {
                STARTED.add(this);
            }
        }
        if (lastLocation != null) {
            deliver(lastLocation);
        }
    }

    public void stopLocation() {
        started = false;
        synchronized (STARTED) {
            STARTED.remove(this);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
