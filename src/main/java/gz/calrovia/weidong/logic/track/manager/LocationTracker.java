/*
 * Wraps the AMap location client in one shared tracker. The continuous client asks for
 * device-sensor fixes every 2000 ms and forwards each non-null fix to the listener given to
 * startLocation. stopLocation drops that listener, and destroy releases the client, which a later
 * startLocation rebuilds. requestSingleLocation runs a separate one-shot client that stops and
 * destroys itself after its first callback.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.Logger;

public class LocationTracker implements AMapLocationListener {

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static LocationTracker instance;
    private AMapLocationClient locationClient;
    private AMapLocationListener listener;
    private int retryCount;

    /**
     * On an intent whose action is "LOCATION", restarts the continuous client if one exists.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                if (locationClient != null) {
                    locationClient.startLocation();
                }
            }
        }
    };

    private LocationTracker() {
        initLocationClient();
    }

    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    /**
     * Device_Sensors mode uses device positioning only, with a 2000 ms interval, no address lookup
     * and no cached fixes. setLocationProtocol is static, so the HTTP setting applies to every
     * AMap client in the process, including the one-shot clients.
     */
    private void initLocationClient() {
        locationClient = new AMapLocationClient(ApplicationHolder.getApplication());
        locationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setInterval(2000);
        option.setNeedAddress(false);
        option.setLocationCacheEnable(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationClient.setLocationOption(option);
    }

    /**
     * The client is rebuilt first if destroy has cleared it. The listener is recorded only when
     * the client is not yet started, so a call made while locating keeps the earlier listener.
     */
    public void startLocation(AMapLocationListener listener) {
        if (locationClient == null) {
            initLocationClient();
        }
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
            this.listener = listener;
        }
    }

    /**
     * Clearing the listener means any callback that arrives after the stop is logged and dropped.
     */
    public void stopLocation() {
        locationClient.stopLocation();
        listener = null;
    }

    /**
     * Afterwards locationClient is null, so startLocation must run again before stopLocation or
     * destroy is called.
     */
    public void destroy() {
        stopLocation();
        locationClient.onDestroy();
        locationClient = null;
        retryCount = 0;
    }

    /**
     * Logs every callback, including null ones, and forwards only non-null fixes to the current
     * listener.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Logger.log("location", "定位：" + amapLocation);
        if (listener != null) {
            if (amapLocation != null) {
                if (listener != null) {
                    listener.onLocationChanged(amapLocation);
                }
            }
        }
    }

    /**
     * Builds a fresh client for each call, separate from the shared client and its listener,
     * asking for one high-accuracy, latest fix with no cache. After its first callback, null or
     * not, the client stops and destroys itself; the listener is called only for a non-null
     * location.
     */
    public void requestSingleLocation(final AMapLocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(ApplicationHolder.getApplication());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (listener != null) {
                        listener.onLocationChanged(amapLocation);
                    }
                }
                client.stopLocation();
                client.onDestroy();
            }
        });
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setOnceLocation(true);
        clientOption.setOnceLocationLatest(true);
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(false);
        clientOption.setLocationCacheEnable(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        client.setLocationOption(clientOption);

        client.startLocation();
    }
}
