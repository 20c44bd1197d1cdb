/*
 * Carries a list of heart rate values with a time offset and a rest count, on top of the device
 * and timing fields from MeasureData. toString prints its own fields and then the parent's.
 */
package com.calrovia.ble.protocol.healthdata;

import java.util.List;

/**
 * 心率数据
 */
public class HeartRateData2 extends MeasureData {

    private int timeOffset;
    /**
     * Holds the list reference passed to setHeartRates. It stays null until that method is called.
     */
    private List<Integer> heartRates;
    private int restCount;
    private String hexData;

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }

    @Override
    public String toString() {
        return "LBTHeartRateData{" +
                "timeOffset=" + timeOffset +
                ", heartRates=" + heartRates +
                ", restCount=" + restCount +
                ", hexData='" + hexData + '\'' +
                '}' + " " + super.toString();
    }
}
