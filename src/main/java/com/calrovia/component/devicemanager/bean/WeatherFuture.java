/*
 * One forecast day as four plain ints, with no range checks.
 */
package com.calrovia.component.devicemanager.bean;

/**
 * 天气预报的一天：天气、最低与最高温度、空气质量
 */
public class WeatherFuture {

    private int weatherState;
    /**
     * temperature1 and temperature2 are separate ints. Nothing here orders them, so if the caller
     * sets them the wrong way round, they stay that way.
     */
    private int temperature1;
    private int temperature2;
    /**
     * Stored as given, and zero when never set.
     */
    private int aqi;

    public int getWeatherState() {
        return weatherState;
    }

    public void setWeatherState(int weatherState) {
        this.weatherState = weatherState;
    }

    public int getTemperature1() {
        return temperature1;
    }

    public void setTemperature1(int temperature1) {
        this.temperature1 = temperature1;
    }

    public int getTemperature2() {
        return temperature2;
    }

    public void setTemperature2(int temperature2) {
        this.temperature2 = temperature2;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }
}
