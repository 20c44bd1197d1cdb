/*
 * Serializable holder for a home weather snapshot: a city, an update time and a list of
 * HomeWeatherItemData entries, set and read through plain accessors with no checks.
 */
package gz.calrovia.weidong.ui.fragment.main;

import java.io.Serializable;
import java.util.List;

public class HomeWeatherData implements Serializable {
    private long updateTime;
    private List<HomeWeatherItemData> weatherList;
    private String city;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<HomeWeatherItemData> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(List<HomeWeatherItemData> weatherList) {
        this.weatherList = weatherList;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Text form carries updateTime and the list's own string form, which renders each element
     * through HomeWeatherItemData.toString; city is not included.
     */
    @Override
    public String toString() {
        return "HomeWeatherData{" +
                "updateTime=" + updateTime +
                ", weatherList=" + weatherList +
                '}';
    }
}
