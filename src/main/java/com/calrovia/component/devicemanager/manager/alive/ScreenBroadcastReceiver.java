/*
 * Routes screen broadcasts: screen-on calls KeepAliveManager.onScreenOn, screen-off opens
 * KeepAliveActivity, and every other action is only logged.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.util.Logger;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    /**
     * Holds the last received action; it is overwritten on each broadcast and read only within
     * onReceive.
     */
    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            action = intent.getAction();
            Logger.log("KeepAliveUtils", "action = "+action);
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 亮屏
                KeepAliveManager.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                KeepAliveActivity.start(context);
            }
        }
    }
}
