/*
 * Exposes every SportData total for a run through public accessors: duration, steps, calories,
 * speeds, distance, heart rates, step frequencies, start and end times, and the state list. The
 * class declares no fields of its own; each setter just writes the matching protected parent
 * field. toString prints an empty marker followed by the parent's dump.
 */
package com.calrovia.ble.protocol.healthdata;

import java.util.List;

/**
 * 跑步数据
 */
public class RunningData2 extends SportData {

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        // Speeds are floats and distance is an int. Nothing here converts between them or derives
        // an average from the other fields.
        this.maxSpeed = maxSpeed;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxStepFreq() {
        return maxStepFreq;
    }

    public void setMaxStepFreq(int maxStepFreq) {
        this.maxStepFreq = maxStepFreq;
    }

    public int getAvgStepFreq() {
        return avgStepFreq;
    }

    public void setAvgStepFreq(int avgStepFreq) {
        this.avgStepFreq = avgStepFreq;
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

    public List<SportState> getSportStates() {
        return sportStates;
    }

    public void setSportStates(List<SportState> sportStates) {
        // Stores the given list reference without copying it. A null list is kept and prints as
        // null.
        this.sportStates = sportStates;
    }

    @Override
    public String toString() {
        return "LBPRunningData{" +
                "}" + super.toString();
    }
}
