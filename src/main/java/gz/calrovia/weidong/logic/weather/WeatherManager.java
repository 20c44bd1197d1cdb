/*
 * Fetches weather for a location, limits how often requests are sent, and keeps the last response
 * in shared preferences. syncWeather either fails with a fixed code, replays the cached response,
 * or sends a GetWeatherListRequest with the manager itself as the callback. On success it stores
 * the request's coordinates with the returned city, and stores the fetch time only when the
 * forecast list is non-empty. These two stored values decide the next throttle check, and results
 * reach UI code through the delegate list.
 */
package gz.calrovia.weidong.logic.weather;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.util.PrefsUtils;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.location.LocationInfo;
import gz.calrovia.weidong.logic.location.LocationUtils;
import gz.calrovia.weidong.logic.weather.protocol.GetWeatherListRequest;
import gz.calrovia.weidong.logic.weather.protocol.GetWeatherListResponse;
import gz.calrovia.weidong.logic.weather.protocol.WeatherListCallback;
import gz.calrovia.weidong.ui.fragment.main.HomeWeatherData;
import gz.calrovia.weidong.ui.fragment.main.HomeWeatherItemData;
import gz.calrovia.weidong.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 天气
 */

public class WeatherManager extends BaseAppLogicManager implements WeatherListCallback {

    /* 请求天气时间 */
    private static final long REQUEST_WEATHER_DURATION = 5 * 60 * 60 * 1000;
    /* 请求天气距离阈值（米） */
    private static final long REQUEST_WEATHER_DISTANCE = 50 * 1000;
    /* 无GPS或者缓存数据错误码 */
    private static final int NO_GPS_ERROR_CODE = 1401;
    /* 被限制错误码 */
    private static final int TIME_LIMITED_ERROR_CODE = 1400;
    /* 无GPS或者缓存数据错误 */
    private static final String NO_GPS_MSG = "NO GPS cache data";
    /* 被限制错误信息 */
    private static final String TIME_LIMITED_MSG = "Time Limited";

    /**
     * Preference key for the JSON of the location from the last successful request, including the
     * city the server returned.
     */
    private static final String KEY_WEATHER_LOCATION = "weather_location";

    /**
     * Preference key for the epoch-millisecond time of the last response whose forecast list had
     * entries.
     */
    private static final String KEY_WEATHER_UPGRADE_TIME = "weather_upgrade_time";

    /**
     * Preference key for the raw response JSON, written by GetWeatherListResponse while it parses.
     */
    private static final String KEY_WEATHER_DATA = "weather_data";

    /* 委托列表 */
    private List<WeatherListCallback> weatherDelegates = new ArrayList<>();

    private long lastLoadWeatherTime;

    /**
     * The holder class is initialised, and the instance built, on the first call.
     */
    public static WeatherManager share() {
        return InstanceHolder.instance;
    }

    private WeatherManager() {

    }

    private static final class InstanceHolder {
        static WeatherManager instance = new WeatherManager();
    }

    /**
     * Stores the whole response as a string so getCacheWeatherData can parse it back into
     * HomeWeatherData. A null response, or no application instance, writes nothing.
     */
    public void cacheWeatherData(JSONObject response) {
        // 缓存天气数据
        if (response != null && null != CalroviaApplication.getInstance()) {
            PrefsUtils.putString(CalroviaApplication.getInstance(), KEY_WEATHER_DATA, response.toString());
        }
    }

    /**
     * 请求天气
     *
     * @param locationInfo 位置信息
     */
    public void syncWeather(LocationInfo locationInfo) {
        FileUtil.writeLogAsync("sync weather, info:" + locationInfo);
        // With no location, delegates get failure 1401 at once and no request is sent.
        if (null == locationInfo) {
            onGetWeatherListFailed(NO_GPS_MSG, NO_GPS_ERROR_CODE);
        } else if (!canRequestWeather(locationInfo.getLatitude(), locationInfo.getLongitude())) {
            // Inside the throttle window the cached data is replayed as a success, and it is null
            // when nothing was ever cached.
            onGetWeatherListSuccess(getCacheWeatherData());
        } else {
            // The city from the previous successful request is sent along; on the first request it
            // stays empty.
            LocationInfo requestLocationInfo = getRequestInfo();
            String city = "";

            if (requestLocationInfo != null) {
                city = requestLocationInfo.getCity();
            }

            // With this manager as the callback, the response comes back into
            // onGetWeatherListSuccess or onGetWeatherListFailed, which notify every delegate.
            GetWeatherListRequest request = new GetWeatherListRequest(locationInfo.getLatitude(), locationInfo.getLongitude(), city);
            sendRequest(request, this);
        }
    }

    /**
     * 添加委托
     */
    public void addDelegate(@NonNull WeatherListCallback delegate) {
        // There is no duplicate check, so a delegate added twice is notified twice for each
        // result.
        weatherDelegates.add(delegate);
    }

    /**
     * 删除委托
     */
    public void removeDelegate(@NonNull WeatherListCallback delegate) {
        weatherDelegates.remove(delegate);
    }

    /**
     * Returns null when no application instance exists or nothing is cached.
     */
    public HomeWeatherData getCacheWeatherData() {
        HomeWeatherData weatherData = null;
        if (null != CalroviaApplication.getInstance()) {
            String cacheData = PrefsUtils.getString(CalroviaApplication.getInstance(), KEY_WEATHER_DATA);
            if (!TextUtils.isEmpty(cacheData)) {
                weatherData = JSON.parseObject(cacheData, HomeWeatherData.class);
            }
        }
        return weatherData;
    }

    private void cacheRequestInfo(LocationInfo locationInfo) {
        if (locationInfo != null) {
            PrefsUtils.putString(CalroviaApplication.getInstance(), KEY_WEATHER_LOCATION, JSON.toJSONString(locationInfo));
        }
    }

    /**
     * Reads back what cacheRequestInfo stored, or returns null when the key is absent or empty.
     */
    private LocationInfo getRequestInfo() {
        String info = PrefsUtils.getString(CalroviaApplication.getInstance(), KEY_WEATHER_LOCATION, "");
        if (!TextUtils.isEmpty(info)) {
            return JSON.parseObject(info, LocationInfo.class);
        }
        return null;
    }

    /**
     * Returns true when no location is stored, when the new point is more than 50,000 away after
     * the distance is multiplied by 1000, or when the time check passes. For example, a distance
     * of 30 becomes 30,000, which counts as not moved, so the time check decides.
     */
    private boolean canRequestWeather(double lat, double lon) {
        long lastTime = PrefsUtils.getLong(CalroviaApplication.getInstance(), KEY_WEATHER_UPGRADE_TIME, 0L);
        // Five hours is 18,000,000 ms. The absolute value also allows a request if the clock moved
        // back by more than that, and a stored time of 0 always passes.
        boolean canRequestTime = Math.abs(System.currentTimeMillis() - lastTime) > REQUEST_WEATHER_DURATION;

        LocationInfo locationInfo = getRequestInfo();
        boolean isNotMoved = false;
        if (locationInfo != null) {
            isNotMoved = !(LocationUtils.getDistance(lat, lon,
                    locationInfo.getLatitude(), locationInfo.getLongitude()) * 1000 > REQUEST_WEATHER_DISTANCE);
        }

        return isNotMoved ? canRequestTime : true;
    }

    @Override
    public void onGetWeatherListSuccess(HomeWeatherData weatherData) {
        for (WeatherListCallback delegate : weatherDelegates) {
            delegate.onGetWeatherListSuccess(weatherData);
        }
    }

    @Override
    public void onGetWeatherListFailed(String msg, int errorCode) {
        for (WeatherListCallback delegate : weatherDelegates) {
            delegate.onGetWeatherListFailed(msg, errorCode);
        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate callback, String aBackTag, Intent callBackIntent) {
        super.processSuccessResponse(response, callback, aBackTag, callBackIntent);
        // Runs after the base class handling, and ignores responses to other request types.
        if (null == response || null == callback) return;
        ProtocolRequest request = response.getmRequest();
        if (null == request || !(request instanceof GetWeatherListRequest)) return;
        // Only the request's coordinates are kept here; the city is filled in from the response
        // before the location is cached.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLatitude(((GetWeatherListRequest) request).getLatitude());
        locationInfo.setLongitude(((GetWeatherListRequest) request).getLongitude());
        handleGetWeatherListResponse((WeatherListCallback) callback, (GetWeatherListResponse) response, locationInfo);
    }

    /**
     * 预处理获取天气列表返回数据
     */
    private void handleGetWeatherListResponse(WeatherListCallback callback, GetWeatherListResponse response, LocationInfo locationInfo) {
        if (null == callback || null == response) return;
        HomeWeatherData weatherData = response.getWeatherData();
        List<HomeWeatherItemData> weatherList = weatherData.getWeatherList();
        // The fetch time, and so the time throttle, moves only when the list has entries. An empty
        // list still caches the location and is still delivered.
        if (weatherList != null && !weatherList.isEmpty()) {
            lastLoadWeatherTime = System.currentTimeMillis();
            PrefsUtils.putLong(CalroviaApplication.getInstance(), KEY_WEATHER_UPGRADE_TIME, lastLoadWeatherTime);
        }
        locationInfo.setCity(response.getWeatherData().getCity());
        cacheRequestInfo(locationInfo);
        callback.onGetWeatherListSuccess(response.getWeatherData());
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, Delegate callback, String aBackTag, Intent callBackIntent) {
        // Failures for other request types are ignored, and weather failures pass on the server's
        // message and code.
        super.processFailResponse(response, callback, aBackTag, callBackIntent);
        if (null == callback) return;
        ProtocolRequest request = response.getmRequest();
        if (null == request || !(request instanceof GetWeatherListRequest)) return;
        ((WeatherListCallback) callback).onGetWeatherListFailed(response.getErrorMsg(), response.getErrorCode());
    }
}
