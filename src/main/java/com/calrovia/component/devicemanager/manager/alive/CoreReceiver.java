/*
 * Starts CoreService on any broadcast whose intent is non-null, whatever its action or extras.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收到广播后启动 CoreService
 */
public class CoreReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            CoreService.start(context);
        }
    }
}
