/*
 * Sends weather forecasts to the login user's active device. syncWeatherToDevice asks
 * WeatherManager to sync for the last known location and arms a location listener; the next
 * location fix removes the listener and starts a second sync. WeatherManager reports results to
 * the delegate registered in the constructor. The delegate converts the data and sends it to the
 * device, or sends the cached forecast when the fetch fails. The send happens only if the device
 * exists, supports the weather setting and is connected.
 */
package gz.calrovia.weidong.logic.device.manage;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.devicemanager.callback.OperationCallback;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.WeatherFuture;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.location.LocationInfo;
import gz.calrovia.weidong.logic.location.LocationUtils;
import gz.calrovia.weidong.logic.weather.WeatherManager;
import gz.calrovia.weidong.logic.weather.protocol.WeatherListCallback;
import gz.calrovia.weidong.ui.fragment.main.HomeWeatherData;
import gz.calrovia.weidong.ui.fragment.main.HomeWeatherItemData;

import java.util.ArrayList;
import java.util.List;

public class DeviceBusinessManager extends BaseAppLogicManager {
    /**
     * Created on the first getInstance call. The double null check takes the lock only while the
     * instance is still missing.
     */
    private static DeviceBusinessManager sInstance;

    private DeviceLocationListener mDeviceLocationListener = new DeviceLocationListener();
    /**
     * Registered with WeatherManager in the constructor and not removed anywhere in this class.
     */
    private WeatherListCallback mIGetWeatherListDelegate = new WeatherDelegate();

    private DeviceBusinessManager() {
        WeatherManager.share().addDelegate(mIGetWeatherListDelegate);
    }

    public static DeviceBusinessManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceBusinessManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceBusinessManager();
                }
            }
        }
        return sInstance;
    }

    public void syncWeatherToDevice() {
        // The listener removes itself on its first update, so each call arms it for one fresh fix.
        LocationUtils.getInstance().addLocationListener(mDeviceLocationListener);
        // Syncs at once with the stored location, which may be old. A later fix triggers another
        // sync.
        LocationInfo locationInfo = LocationUtils.getInstance().getLocationInfo();

        WeatherManager.share().syncWeather(locationInfo);
    }

    private void setWeatherDataToDevice(HomeWeatherData homeWeatherData) {
        // Both the callback data and the cached fallback may be null, and nothing is sent then.
        if (CalroviaApplication.getInstance() == null || homeWeatherData == null) {
            return;
        }
        WeatherData weatherData = parseWeatherData(homeWeatherData);
        setDeviceWeather(weatherData);
    }

    /**
     * Builds one WeatherFuture per non-null item, with type, low and high temperature and AQI, and
     * copies the update time. A null or empty list gives null. Example: items [A, null, B] give
     * two futures, A then B.
     */
    private static WeatherData parseWeatherData(HomeWeatherData homeWeatherData) {
        if (null == homeWeatherData) {
            return null;
        }

        WeatherData weatherData = null;
        long updateTime = homeWeatherData.getUpdateTime();
        List<HomeWeatherItemData> weatherFutureList = homeWeatherData.getWeatherList();
        if (weatherFutureList == null || weatherFutureList.size() == 0) {
            return null;
        }

        int size = weatherFutureList.size();
        weatherData = new WeatherData();
        weatherData.setUpdateTime(updateTime);
        List<WeatherFuture> weatherFutureListTemp = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            HomeWeatherItemData homeWeatherItemData = weatherFutureList.get(i);
            if (homeWeatherItemData != null) {
                int weatherType = homeWeatherItemData.getType();
                int temperatureLow = homeWeatherItemData.getMinTemperature();
                int temperatureHight = homeWeatherItemData.getMaxTemperature();
                int aqi = homeWeatherItemData.getAqi();

                WeatherFuture weatherFuture = new WeatherFuture();
                weatherFuture.setWeatherState(weatherType);
                // Temperature1 holds the low and Temperature2 the high temperature.
                weatherFuture.setTemperature1(temperatureLow);
                weatherFuture.setTemperature2(temperatureHight);
                weatherFuture.setAqi(aqi);
                weatherFutureListTemp.add(weatherFuture);
            }
        }
        weatherData.setWeatherFutures(weatherFutureListTemp);
        return weatherData;
    }

    /**
     * Each guard below returns silently. A missing, unsupported or disconnected device drops this
     * forecast with no retry.
     */
    private void setDeviceWeather(final WeatherData weatherData) {
        if (null == weatherData) {
            return;
        }

        Device device = DeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
        if (device == null) {
            return;
        }
        boolean isSupported = DeviceManager.getInstance().isSettingTypeEnabled(device.getId(), DeviceSettingType.WEATHER);
        if (!isSupported) {
            return;
        }
        String deviceId = device.getId();
        DeviceConnectState deviceConnectState = DeviceManager.getInstance().getConnectState(deviceId);
        if (deviceConnectState != DeviceConnectState.CONNECTED_SUCCESS) {
            return;
        }
        // The result is only logged, and only in debug builds. A failed send is not retried.
        DeviceManager.getInstance().setWeather(device.getId(), weatherData, new OperationCallback() {
            @Override
            public void onSuccess() {
                if (AppConfig.isDebug())
                    Log.i("DEV_LOG", "DeviceBusinessManager setWeatherData onSuccess weatherData = " + weatherData);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (AppConfig.isDebug())
                    Log.i("DEV_LOG", "DeviceBusinessManager setWeatherData onFailed  weatherData = " + weatherData);
            }
        });
    }

    private class DeviceLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Removed before syncing, so only the first fix after syncWeatherToDevice triggers a
            // sync.
            LocationUtils.getInstance().removeLocationListener(mDeviceLocationListener);
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setLatitude(location.getLatitude());
            locationInfo.setLongitude(location.getLongitude());

            WeatherManager.share().syncWeather(locationInfo);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    private class WeatherDelegate implements WeatherListCallback {

        @Override
        public void onGetWeatherListSuccess(HomeWeatherData homeWeatherData) {
            Log.e("Weather", "set weather to device " + JSON.toJSONString(homeWeatherData));
            setWeatherDataToDevice(homeWeatherData);
        }

        @Override
        public void onGetWeatherListFailed(String msg, int code) {
            Log.e("Weather", "get weather failed ");
            // Falls back to WeatherManager's cached forecast. If the cache is empty,
            // setWeatherDataToDevice returns without sending.
            setWeatherDataToDevice(WeatherManager.share().getCacheWeatherData());
        }
    }
}
