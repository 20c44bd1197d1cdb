package com.calrovia.ble.protocol.healthdata;

import com.calrovia.ble.protocol.model.PositioningMode;
import com.calrovia.ble.protocol.model.SportModeInfo;

/**
 * A swim a band recorded: start and end (s), laps, time (s) and calories (kcal).
 */
public class SwimData extends MeasureData {

    private long startTime;
    private long endTime;
    private int laps;
    private int totalTime;
    private float calories;
    private SportModeInfo sportMode;
    private PositioningMode subMode;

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

    public int getLaps() {
        return laps;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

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

    public SportModeInfo getSportMode() {
        return sportMode;
    }

    public void setSportMode(SportModeInfo sportMode) {
        this.sportMode = sportMode;
    }

    public PositioningMode getSubMode() {
        return subMode;
    }

    public void setSubMode(PositioningMode subMode) {
        this.subMode = subMode;
    }
}
