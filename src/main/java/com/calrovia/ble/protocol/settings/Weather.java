package com.calrovia.ble.protocol.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather for the band: when it was updated (s) and the days ahead.
 */
public class Weather {

    private long updateTime;
    /**
     * Days ahead, in list order. The list starts empty, and setForecasts keeps the list passed in.
     */
    private List<Forecast> forecasts = new ArrayList<Forecast>();

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns forecasts, though the getter is getWeathers while the setter is setForecasts.
     */
    public List<Forecast> getWeathers() {
        return forecasts;
    }

    public void setForecasts(List<Forecast> forecasts) {
        this.forecasts = forecasts;
    }
}
