/*
 * Tracks whether the device has a connected active network by registering a connectivity broadcast
 * receiver on the application context. startNetWorkListener reads the current state once, then
 * registers a receiver that refreshes the connected flag on each broadcast and logs only when the
 * state flips. stopNetWorkListener unregisters that receiver. Both methods are synchronized and
 * guard on the receiver field, so a second start or a stop without a start does nothing.
 */
package gz.calrovia.weidong.logic.network.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calrovia.foundation.ApplicationHolder;

/**
 * Follows the phone's connectivity while the main screen is open (started and stopped by it), so
 * the app knows whether it is online.
 */
public class NetWorkManager {
    private static final String TAG = "NetWorkManager";

    private BroadcastReceiver receiver;
    /**
     * Written by startNetWorkListener and by onReceive. It is volatile so any thread reading it
     * sees the latest write.
     */
    private volatile boolean connected;

    public synchronized void startNetWorkListener() {
        if (receiver != null) {
            return;
        }
        Context context = ApplicationHolder.getApplication();
        // Read once before registering, so the flag holds the current state even before the first
        // broadcast arrives.
        connected = readConnected(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                boolean now = readConnected(ctx);
                // A broadcast that leaves the state unchanged still stores it but logs nothing.
                if (now != connected) {
                    Log.i(TAG, now ? "network connected" : "network lost");
                }
                connected = now;
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void stopNetWorkListener() {
        if (receiver == null) {
            return;
        }
        try {
            ApplicationHolder.getApplication().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "receiver was not registered");
        }
        receiver = null;
    }

    private static boolean readConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
