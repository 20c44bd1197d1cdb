/*
 * Starts the keep-alive machinery through one eagerly created shared instance, using the context
 * that ContextProvider hands out. Each start call launches GrayService, registers a screen on and
 * off receiver the first time, then calls the listener if one has been set. start is synchronized,
 * so two concurrent calls cannot both see a null receiver and register it twice.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrovia.component.devicemanager.app.ContextProvider;

/**
 * Keeps the device service alive: starts the foreground GrayService, listens for the screen
 * turning on and off, and tells its listener each time it is started.
 */
public class AliveManager {

    private static final AliveManager INSTANCE = new AliveManager();

    private OnKeepAliveListener callback;
    private ScreenBroadcastReceiver screenReceiver;

    public interface OnKeepAliveListener {
        void onKeepAlive();
    }

    public static AliveManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(OnKeepAliveListener callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        // With no context yet, start returns at once: nothing is launched and the listener is not
        // called.
        Context context = ContextProvider.getContext();
        if (context == null) {
            return;
        }
        // A refused service start is only logged, so the receiver registration and the listener
        // call below still happen.
        try {
            context.startService(new Intent(context, GrayService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is kept in a field and checked here, so later start calls register it only
        // once.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(screenReceiver, filter);
        }
        // The listener is called on every start call, not only the first one.
        if (callback != null) {
            callback.onKeepAlive();
        }
    }
}
