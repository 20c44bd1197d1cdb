package com.calrovia.component.devicemanager.manager.alive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calrovia.component.devicemanager.manager.DeviceService;

/**
 * Core keep-alive service, started by {@link CoreReceiver}: it wakes the device service with the
 * keep-alive mark (which restarts the alive checks when a user is signed in) and stays sticky.
 */
public class CoreService extends Service {

    /**
     * Any refusal to start is logged and swallowed, so callers never see an exception.
     */
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, CoreService.class));
        } catch (Exception e) {
            // background starts are refused on newer systems
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The "from" extra set to "keepalive" is the mark the device service checks before
        // restarting the alive checks.
        Intent deviceService = new Intent(this, DeviceService.class);
        deviceService.putExtra("from", "keepalive");
        try {
            startService(deviceService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sticky asks the system to recreate the service after it is killed. The intent is ignored
        // here, so a redelivered null intent does no harm.
        return START_STICKY;
    }

    /**
     * Binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
