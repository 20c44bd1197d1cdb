/*
 * Bundles an update time with a list of daily forecasts.
 */
package com.calrovia.component.devicemanager.bean;

import java.util.List;

/**
 * 天气：更新时间与未来几天的预报
 */
public class WeatherData {

    private long updateTime;
    /**
     * The list is stored and returned as given. A caller that changes it afterwards changes this
     * object's forecasts too.
     */
    private List<WeatherFuture> weatherFutures;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<WeatherFuture> getWeatherFutures() {
        return weatherFutures;
    }

    public void setWeatherFutures(List<WeatherFuture> weatherFutures) {
        this.weatherFutures = weatherFutures;
    }
}
