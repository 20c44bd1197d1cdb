/*
 * Holds one day's weather as four plain ints set by a caller; a Weather keeps a list of these, one
 * per day ahead.
 */
package com.calrovia.ble.protocol.settings;

/**
 * Weather of one day for the band.
 */
public class Forecast {

    private int weatherState;
    private int aqi;
    /**
     * Both temperatures are signed ints, so values below zero are kept, and nothing checks that
     * the lowest is not above the highest.
     */
    private int lowestTemp;
    private int highestTemp;

    public int getWeatherState() {
        return weatherState;
    }

    public void setWeatherState(int weatherState) {
        this.weatherState = weatherState;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public int getLowestTemp() {
        return lowestTemp;
    }

    public void setLowestTemp(int lowestTemp) {
        this.lowestTemp = lowestTemp;
    }

    public int getHighestTemp() {
        return highestTemp;
    }

    public void setHighestTemp(int highestTemp) {
        this.highestTemp = highestTemp;
    }
}
