/*
 * Mutable bean carrying a weather update: the time it was fetched and a list of WeatherInfo
 * entries.
 */
package com.calrovia.component.device.model.config;

import java.util.List;

public class WeatherCfg extends BaseCfg {
    /**
     * 获取天气的时间戳
     */
    private long updateTime;
    private List<WeatherInfo> weatherInfos;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this config.
     */
    public List<WeatherInfo> getWeatherInfos() {
        return weatherInfos;
    }

    public void setWeatherInfos(List<WeatherInfo> weatherInfos) {
        this.weatherInfos = weatherInfos;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, which calls each WeatherInfo.toString; a null
        // list prints as null.
        return "LSWeatherCfg{" +
                "updateTime=" + updateTime +
                ", weatherInfos=" + weatherInfos +
                '}';
    }
}
