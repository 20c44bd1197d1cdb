/*
 * Parses the weather response body into HomeWeatherData. Before parsing, it hands the raw JSON to
 * WeatherManager's cache, so the stored copy and the returned object come from the same body. A
 * null body leaves getWeatherData returning null.
 */
package gz.calrovia.weidong.logic.weather.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.weather.WeatherManager;
import gz.calrovia.weidong.ui.fragment.main.HomeWeatherData;

import org.json.JSONObject;

public class GetWeatherListResponse extends BaseBusinessLogicResponse {

    private HomeWeatherData mWeatherData;

    @Override
    protected void parseJsonData(JSONObject object) throws ProtocolException {
        if (null == object) return;
        WeatherManager.share().cacheWeatherData(object);
        mWeatherData = JSON.parseObject(object.toString(), HomeWeatherData.class);
    }

    public HomeWeatherData getWeatherData() {
        return mWeatherData;
    }
}
