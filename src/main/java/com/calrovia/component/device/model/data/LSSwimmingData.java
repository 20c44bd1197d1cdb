/*
 * Describes one swim by exposing start and end times, total time and calories through accessors,
 * and adds a lap count. Only laps is declared in this class; the other four fields come from
 * LSSportData.
 */
package com.calrovia.component.device.model.data;

/**
 * A swim a band recorded: start, end, time, laps and calories.
 */
public class LSSwimmingData extends LSSportData {

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * This is the only field the class declares itself, so it is the only swim-specific value that
     * LSSportData does not carry.
     */
    private int laps;

    public int getLaps() {
        return laps;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }
}
