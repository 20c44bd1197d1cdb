/*
 * Mutable bean for one weather entry: an int state code, the lowest and highest temperatures and
 * an air-quality index, all plain ints.
 */
package com.calrovia.component.device.model.config;

public class WeatherInfo {

    /**
     * The state is a numeric code whose meanings are not defined in this class.
     */
    private int weatherState;

    /**
     * Nothing keeps lowestTemperature at or below highestTemperature; values are stored as set.
     */
    private int lowestTemperature;

    private int highestTemperature;

    private int aqi;

    public int getWeatherState() {
        return weatherState;
    }

    public void setWeatherState(int weatherState) {
        this.weatherState = weatherState;
    }

    public int getHighestTemperature() {
        return highestTemperature;
    }

    public void setHighestTemperature(int highestTemperature) {
        this.highestTemperature = highestTemperature;
    }

    public int getLowestTemperature() {
        return lowestTemperature;
    }

    public void setLowestTemperature(int lowestTemperature) {
        this.lowestTemperature = lowestTemperature;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    @Override
    public String toString() {
        // Prints the lowest temperature before the highest, following field order rather than
        // getter order.
        return "LSWeatherInfo{" +
                "weatherState=" + weatherState +
                ", lowestTemperature=" + lowestTemperature +
                ", highestTemperature=" + highestTemperature +
                ", aqi=" + aqi +
                '}';
    }
}
