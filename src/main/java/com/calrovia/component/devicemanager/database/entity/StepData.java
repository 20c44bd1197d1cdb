package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.bean.DeviceUserInfo;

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

    /** Steps per second above which the steps count as running strides. */
    private static final double RUN_STEP_RATE = 2.5;

    public static StepData newInstance(long userId, int step, int distance, double calories) {
        return new StepData(UUID.randomUUID().toString().replace("-", ""), userId, step, distance, calories,
                System.currentTimeMillis() / 1000);
    }

    /**
     * Steps taken over speedTimeMs, with distance (m) from the user's height and stride, and
     * calories (kcal) from weight and distance.
     */
    public static StepData newInstance(int step, DeviceUserInfo userInfo, int speedTimeMs) {
        double heightM = userInfo.getHeight() > 3 ? userInfo.getHeight() / 100.0 : userInfo.getHeight();
        double rate = speedTimeMs > 0 ? step * 1000.0 / speedTimeMs : 0;
        double stride = heightM * (rate > RUN_STEP_RATE ? 0.65 : 0.415);
        int distance = (int) Math.round(step * stride);
        double calories = userInfo.getWeight() * distance / 1000.0 * 1.036;
        return newInstance(userInfo.getUserId(), step, distance, calories);
    }
}
