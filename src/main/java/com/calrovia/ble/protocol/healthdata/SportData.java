/*
 * Base for workout records. It keeps totals, averages and maxima, start and end times, a list of
 * state changes, a positioning mode and a sport mode info object, on top of MeasureData. The
 * numeric fields are protected, and each subclass chooses which of them to expose. SportState
 * pairs an int state with a timestamp and cannot change after construction.
 */
package com.calrovia.ble.protocol.healthdata;

import com.calrovia.ble.protocol.model.PositioningMode;
import com.calrovia.ble.protocol.model.SportModeInfo;

import java.util.List;

/**
 * 运动数据
 */
public class SportData extends MeasureData {

    protected int totalTime;
    protected int steps;
    protected float calories;
    protected int distance;
    protected float maxSpeed;
    protected float avgSpeed;
    protected int maxHeartRate;
    protected int avgHeartRate;
    protected int maxStepFreq;
    protected int avgStepFreq;
    protected long startTime;
    protected long endTime;
    protected List<SportState> sportStates;
    protected PositioningMode sportFlag;
    /**
     * Unlike the fields above, this one is private, reachable only through its getter and setter,
     * and not printed by toString.
     */
    private SportModeInfo sportModeInfo;
    public static class SportState{
        public final int state;
        public final long timestamp;

        /**
         * Takes both values as given. The meaning of the state codes and the timestamp unit are
         * left to the code that builds the entries.
         */
        public SportState(int state, long timestamp) {
            this.state = state;
            this.timestamp = timestamp;
        }
    }
    public PositioningMode getSportFlag() {
        return sportFlag;
    }

    public void setSportFlag(PositioningMode sportFlag) {
        this.sportFlag = sportFlag;
    }

    public SportModeInfo getSportModeInfo() {
        return sportModeInfo;
    }

    public void setSportModeInfo(SportModeInfo sportModeInfo) {
        this.sportModeInfo = sportModeInfo;
    }

    @Override
    public String toString() {
        // Ends with super.toString(), so the output also carries the device address, measurement
        // time, GMT offset and time data.
        return "LBPSportData{" +
                "totalTime=" + totalTime +
                ", steps=" + steps +
                ", calories=" + calories +
                ", distance=" + distance +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", maxHeartRate=" + maxHeartRate +
                ", avgHeartRate=" + avgHeartRate +
                ", maxStepFreq=" + maxStepFreq +
                ", avgStepFreq=" + avgStepFreq +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", sportStates=" + sportStates +
                ", sportFlag=" + sportFlag +
                '}' + super.toString();
    }

}
