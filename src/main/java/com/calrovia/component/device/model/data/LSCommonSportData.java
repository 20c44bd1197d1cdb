/*
 * Gives accessors over the workout fields inherited from LSSportData. Nothing is computed or
 * checked: each getter returns the inherited field and each setter stores into it.
 */
package com.calrovia.component.device.model.data;

import java.util.List;

/**
 * A workout of another sport (ball games, yoga, gym) a band recorded; the sport mode tells which.
 */
public class LSCommonSportData extends LSSportData {

    /**
     * totalTime is an int while startTime and endTime are longs, and totalTime is stored on its
     * own rather than worked out from the two.
     */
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

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * avgSpeed and maxSpeed are set separately, and nothing keeps the average at or below the
     * maximum.
     */
    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    /**
     * Average and maximum heart rate are independent fields, not derived from the states.
     */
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

    /**
     * Named for running, but returns the shared sportStates list, the same field that
     * LSBriskWalkingData reads through getStateList.
     */
    public List<SportState> getRunningStates() {
        return sportStates;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setRunningStates(List<SportState> sportStates) {
        this.sportStates = sportStates;
    }
}
