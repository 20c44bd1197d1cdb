/*
 * Exposes the shared workout totals held in SportData through public getters and setters:
 * duration, steps, calories, distance, speeds, heart rates, step frequencies, start and end times,
 * and the state list. It declares no fields of its own, and every accessor reads or writes a
 * protected field of the parent. toString prints an empty marker followed by the parent's full
 * field dump.
 */
package com.calrovia.ble.protocol.healthdata;

import java.util.List;

public class CommonSportData extends SportData {

    public int getTotalTime() {
        return totalTime;
    }

    public void setSportStates(List<SportState> sportStates) {
        // Stores the caller's list reference without copying it, so later changes to that list
        // show up in this object.
        this.sportStates = sportStates;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setStartTime(long startTime) {
        // startTime and endTime are stored as whatever raw long the caller passes. This class
        // fixes no unit for them and checks no ordering between them.
        this.startTime = startTime;
    }

    public int getSteps() {
        return steps;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getCalories() {
        return calories;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getDistance() {
        return distance;
    }

    public void setMaxStepFreq(int maxStepFreq) {
        this.maxStepFreq = maxStepFreq;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setAvgStepFreq(int avgStepFreq) {
        this.avgStepFreq = avgStepFreq;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getMaxStepFreq() {
        return maxStepFreq;
    }

    public int getAvgStepFreq() {
        return avgStepFreq;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<SportState> getSportStates() {
        return sportStates;
    }

    @Override
    public String toString() {
        // The braces are empty because all the data lives in the parent, whose toString supplies
        // the values.
        return "LBPCommonSportData{" +
                "}" + super.toString();
    }
}
