/*
 * Exposes the SportData totals that apply to a ride: duration, calories, distance, speeds, heart
 * rates, start and end times, and the state list. Steps and step frequencies stay in the parent
 * but have no accessors here. They remain 0 in toString unless code in the same package writes the
 * protected fields directly. toString prints an empty marker and then the parent's dump of every
 * field.
 */
package com.calrovia.ble.protocol.healthdata;

import java.util.List;

/**
 * 骑行数据
 */
public class CyclingData2 extends SportData {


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

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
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

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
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
        // Keeps the given list reference as is. A null list is stored and prints as null in
        // toString.
        this.sportStates = sportStates;
    }

    @Override
    public String toString() {
        return "LBPCyclingData{" +
                "}" + super.toString();
    }
}
