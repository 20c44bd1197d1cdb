/*
 * Holds one step reading as plain fields that a parser fills through the setters and a consumer
 * reads back. No method computes or checks anything, so values stay exactly as set. A field never
 * set stays 0, or null for the battery level.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * Steps a band counted up to measurementTime, with distance (m), calories (kcal), exercise and the battery state.
 */
public class WalkingData2 extends MeasureData {

    private int step;
    private float calories;
    private float exerciseAmount;
    private int exerciseTime;
    private int distance;
    /**
     * Boxed, unlike every other field here, so null can tell an absent battery level apart from a
     * level of 0. Callers that unbox it must check for null first.
     */
    private Integer batteryLevel;
    private int exerciseIntensity;
    /**
     * Kept beside batteryLevel as a separate float; neither value is derived from the other here.
     */
    private float batteryVoltage;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public float getExerciseAmount() {
        return exerciseAmount;
    }

    public void setExerciseAmount(float exerciseAmount) {
        this.exerciseAmount = exerciseAmount;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getExerciseIntensity() {
        return exerciseIntensity;
    }

    public void setExerciseIntensity(int exerciseIntensity) {
        this.exerciseIntensity = exerciseIntensity;
    }

    public float getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(float batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }
}
