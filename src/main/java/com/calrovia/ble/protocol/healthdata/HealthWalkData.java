/*
 * Exposes the full set of SportData workout totals for a walking record: duration, steps,
 * calories, heart rates, speeds, distance, the state list, start and end times, and step
 * frequencies. It declares no fields, and each getter and setter maps straight to a protected
 * parent field. toString prints an empty marker and relies on the parent for the values.
 */
package com.calrovia.ble.protocol.healthdata;

import java.util.List;

/**
 *
 * 健步数据
 */

public class HealthWalkData extends  SportData{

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

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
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

    public List<SportState> getSportStates() {
        return sportStates;
    }

    public void setSportStates(List<SportState> sportStates) {
        // Stores the given list reference. Each SportState inside has final fields and cannot
        // change, but the list itself can still be changed by a caller that keeps it.
        this.sportStates = sportStates;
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

    public int getMaxStepFreq() {
        return maxStepFreq;
    }

    /**
     * Kept as the int the caller supplies. Nothing here derives it from steps or totalTime, or
     * checks it against avgStepFreq.
     */
    public void setMaxStepFreq(int maxStepFreq) {
        this.maxStepFreq = maxStepFreq;
    }

    public int getAvgStepFreq() {
        return avgStepFreq;
    }

    public void setAvgStepFreq(int avgStepFreq) {
        this.avgStepFreq = avgStepFreq;
    }

    @Override
    public String toString() {
        return "LBPHealthWalkData{" +
                "}" + super.toString();
    }
}
