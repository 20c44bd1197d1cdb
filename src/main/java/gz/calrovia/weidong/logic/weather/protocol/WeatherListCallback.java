/*
 * Receives weather results: a HomeWeatherData on success, or a message and a numeric code on
 * failure.
 */
package gz.calrovia.weidong.logic.weather.protocol;

import com.calrovia.businesslogic.base.logicmanager.AppLogicListener;

import gz.calrovia.weidong.ui.fragment.main.HomeWeatherData;

public interface WeatherListCallback extends AppLogicListener {

    void onGetWeatherListSuccess(HomeWeatherData weatherData);

    void onGetWeatherListFailed(String msg, int errorCode);
}
