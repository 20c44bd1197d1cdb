/*
 * Runs a service in the foreground under id 1001 with an empty Notification. From API 18 it first
 * starts the nested GrayInnerService, which enters the foreground with the same id, removes it
 * with stopForeground(true) and then stops itself. Neither service supports binding.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 以前台方式运行的保活服务
 *
 */
public class GrayService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(1001, new Notification());
        } else {
            Intent service = new Intent(this, GrayInnerService.class);
            // If starting the inner service throws, the exception is only printed, so the outer
            // service still calls startForeground.
            try {
                startService(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startForeground(1001, new Notification());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class GrayInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(1001, new Notification());
            stopForeground(true);
            // 内部Service停止自身
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
