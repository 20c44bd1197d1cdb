package com.calrovia.ble.protocol.healthdata;

import com.calrovia.ble.protocol.model.PositioningMode;
import com.calrovia.ble.protocol.model.SportModeInfo;

/**
 * A swim a band recorded: start and end (s), laps, time (s) and calories (kcal). It is sport data
 * whose mode is Swim and whose sub mode is the sport flag.
 */
public class SwimData extends SportData {

    /**
     * Laps are the only field SwimData adds. Start, end, total time and calories are inherited
     * fields.
     */
    private int laps;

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

    /**
     * Delegates to SportData's sport mode info, so SwimData keeps no mode field of its own.
     */
    public SportModeInfo getSportMode() {
        return getSportModeInfo();
    }

    public void setSportMode(SportModeInfo sportMode) {
        setSportModeInfo(sportMode);
    }

    /**
     * The sub mode is stored as SportData's sport flag, so getSubMode and getSportFlag read the
     * same value.
     */
    public PositioningMode getSubMode() {
        return getSportFlag();
    }

    public void setSubMode(PositioningMode subMode) {
        setSportFlag(subMode);
    }
}
