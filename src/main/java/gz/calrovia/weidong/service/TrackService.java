/*
 * Runs as a started service that turns integer commands into start, stop and destroy calls on the
 * shared location tracker, and forwards each location fix to the trace manager. Commands arrive
 * either through start intents or through a broadcast receiver registered in onCreate, and both
 * paths end in handleCommand. The screen on/off receiver and the command receiver are registered
 * in onCreate and released in onDestroy.
 */
package gz.calrovia.weidong.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calrovia.component.devicemanager.manager.alive.GrayService;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.track.manager.LocationTracker;

public class TrackService extends GrayService implements AMapLocationListener {

    /**
     * Created on first registration and reused afterwards, so the null check in
     * unregisterScreenReceiver only skips it if registration never ran.
     */
    TrackScreenBroadcastReceiver screenReceiver;

    private Context     serviceContext;
    /**
     * 绑定广播
     */
    private BroadcastReceiver demoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LS_TRACK_DEMO_CMD")) {
                handleCommand(intent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerScreenReceiver();
        serviceContext = this;
        //注册广播监听，模拟Monitor定位
        // Only senders holding the permission, which the manifest keeps to apps signed as this one, reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LS_TRACK_DEMO_CMD");
        registerReceiver(demoReceiver, intentFilter, "com.calrovia.LSWearable.intl.permission.TRACK_DEMO", null);
    }


    /**
     * Reads key_cmd with a default of 0. Values 1 and 3 both start location with this service, 2
     * stops it, and 4 destroys the tracker; 0 or any other value falls through the switch and does
     * nothing.
     */
    public void handleCommand(Intent intent) {

        int cmd = intent.getIntExtra("key_cmd", 0);
        switch (cmd) {
            case 1:
                //开始定位
                LocationTracker.getInstance().startLocation(this);
                break;
            case 2:
                //停止定位
                LocationTracker.getInstance().stopLocation();
                break;
            case 3:
                LocationTracker.getInstance().startLocation(this);
                break;
            case 4:
                LocationTracker.getInstance().destroy();
                break;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command, so it is skipped and only the superclass handles the
        // start.
        if (intent != null) {
            handleCommand(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receivers registered in onCreate; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(demoReceiver);
        unregisterScreenReceiver();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start intents
        // and broadcasts.
        return null;
    }


    private void registerScreenReceiver() {
        if (screenReceiver == null) {
            screenReceiver = new TrackScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix is passed straight to the trace manager; the service keeps no location state of
        // its own.
        LogicServices.getInstance().getTraceManager().onLocationChanged(aMapLocation);
    }

}
