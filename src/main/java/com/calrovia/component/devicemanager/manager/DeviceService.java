/*
 * Runs as a long-lived service that keeps device connections going. Every onStartCommand re-arms a
 * 15-minute alarm that starts the service again, registers the Bluetooth state receiver once,
 * connects all devices and, when enabled, the phone step sensor. Removing the task schedules a
 * restart after 500 ms, and onDestroy starts the service again straight away. Intents marked as
 * keep-alive either stop the service when no user is ready or start the alive manager.
 */
package com.calrovia.component.devicemanager.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.calrovia.component.devicemanager.manager.alive.AliveManager;
import com.calrovia.component.devicemanager.manager.alive.GrayService;
import com.calrovia.component.devicemanager.manager.convert.ServerSyncHelper;
import com.calrovia.component.devicemanager.util.AppState;
import com.calrovia.component.devicemanager.util.FileLogger;
import com.calrovia.util.Logger;

public class DeviceService extends GrayService {

    /**
     * Stays null until the first onStartCommand, so the receiver is registered at most once for
     * each service instance.
     */
    private BluetoothStateListener stateListener;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        FileLogger.info("DeviceService", "onStartCommand");
        //15分钟后重新唤起自己
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        Intent intentNew = new Intent(this, DeviceService.class);
        // 15 * 60 * 1000 = 900000 ms. The alarm uses RTC, so it does not wake a sleeping device.
        long triggerAtTime = System.currentTimeMillis() + 15 * 60 * 1000;
        // Request code 2 with FLAG_UPDATE_CURRENT reuses the same pending intent, so each start
        // replaces the previous alarm instead of stacking new ones.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 2, intentNew, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC, triggerAtTime, pendingIntent);

        handleKeepAlive(intent);
        if (stateListener == null) {
            stateListener = new BluetoothStateListener();
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(stateListener, filter);
        }
        // This runs on every start command, including alarm restarts, so connections are retried
        // every 15 minutes.
        DeviceConnectHelper.getInstance().connectAll();
        if (AppState.isStepCounterEnabled()) {
            MobileStepCounter.getInstance().registerSensor();
        }
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent, which handleKeepAlive ignores.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, DeviceService.class);
        // Request code 3 keeps this pending intent separate from the 15-minute one, so neither
        // alarm cancels the other.
        PendingIntent pendingIntent = PendingIntent.getService(this, 3, intent, 0);
        long triggerAtTime = System.currentTimeMillis() + 500;
        alarmManager.set(AlarmManager.RTC, triggerAtTime, pendingIntent);
    }


    /**
     * Only acts on intents whose "from" extra is "keepalive". A null intent or any other source
     * returns at once.
     */
    private void handleKeepAlive(Intent intent) {
        if (intent == null || !"keepalive".equals(intent.getStringExtra("from")))
            return;
        if (!ServerSyncHelper.isCurrentUserReady()) {
            // Without a ready user, the service stops itself; onDestroy then starts it again.
            stopSelf();
        } else {
            AppState.onKeepAlive();
            if (DeviceManager.getInstance().isSupportBle()) {
            }
            AliveManager.getInstance().start();
            Logger.info("DeviceService", "start from keeplive");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppState.isStepCounterEnabled()) {
            MobileStepCounter.getInstance().unregisterSensor();
        }
        if (stateListener != null) {
            // The receiver was registered in onStartCommand, so it is released here before the
            // service goes away.
            unregisterReceiver(stateListener);
        }
        //销毁后重新启动服务
        Intent intent = new Intent(this, DeviceService.class);
        // The service is started again from its own destroy callback.
        startService(intent);
    }
}
