/*
 * Plain record of a step count with its distance, calories, user id and a timestamp in seconds.
 * The two newInstance factories fill it, and the second derives distance and calories from the
 * step count.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.util.body.EnergyCalculator;

import java.util.Date;
import java.util.UUID;

/**
 * Steps counted by the phone, kept until they are handed on as walking data (measureTime in seconds).
 */
public class StepData {

    private String id;
    private long userId;
    private int step;
    private int distance;
    private double calories;
    private long measureTime;

    public StepData() {
    }

    public StepData(String id, long userId, int step, int distance, double calories, long measureTime) {
        this.id = id;
        this.userId = userId;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.measureTime = measureTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public static StepData newInstance(long userId, int step, int distance, double calories) {
        // The id is a random UUID with its dashes removed (32 hex characters), and measureTime is
        // whole seconds, from currentTimeMillis / 1000.
        return new StepData(UUID.randomUUID().toString().replace("-", ""), userId, step, distance, calories,
                System.currentTimeMillis() / 1000);
    }

    /**
     * Steps taken over speedTimeMs, with distance (m) and calories (kcal) from the user's height
     * and weight and the step rate.
     */
    public static StepData newInstance(int step, DeviceUserInfo userInfo, int speedTimeMs) {
        // Integer division drops the remainder: 1999 ms gives 1 second, and anything under 1000 ms
        // gives 0.
        int seconds = speedTimeMs / 1000;
        // Distance is the value of EnergyCalculator.calcCalories for height, steps and seconds,
        // rounded to the nearest whole number and cast to int; for example, 42.6 becomes 43.
        int distance = (int) Math.round(EnergyCalculator.calcCalories(userInfo.getHeight(), step, seconds));
        double calories = EnergyCalculator.calcSegmentEnergy(userInfo.getWeight(), userInfo.getHeight(), step, seconds);
        // Hands the derived values to the first factory, which supplies the id and the timestamp.
        return newInstance(userInfo.getUserId(), step, distance, calories);
    }
}
