/*
 * Carries one walking reading: the step count, calories and distance, on top of the measurement
 * time that LSMeasureData holds.
 */
package com.calrovia.component.device.model.data;

/**
 * Steps a band counted up to the measurement time, with calories (kcal) and distance (m).
 */
public class LSWalkingData extends LSMeasureData {

    private int step;
    private float calories;
    private int distance;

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        // The parent's text is appended after the closing brace, so the output reads like
        // "LSWalkingData{step=…, calories=…, distance=…}" followed by LSMeasureData's own fields.
        return "LSWalkingData{" +
                "step=" + step +
                ", calories=" + calories +
                ", distance=" + distance +
                '}' + super.toString();
    }
}
