/*
 * Adds a sample interval and a list of heart rate values to the common measurement fields.
 */
package com.calrovia.component.device.model.data;

import java.util.List;

/**
 * Heart rates a band recorded, one per timeOffset seconds from the measurement time.
 */
public class LSHeartRateData extends LSMeasureData {

    private int timeOffset;
    /**
     * A list of boxed Integer values, kept and returned as the same reference; it may be null.
     */
    private List<Integer> heartRates;

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
    }

    @Override
    public String toString() {
        // Prints the whole list, then the base fields.
        return "LSHeartRateData{" +
                "timeOffset=" + timeOffset +
                ", heartRates=" + heartRates +
                '}' + super.toString();
    }
}
