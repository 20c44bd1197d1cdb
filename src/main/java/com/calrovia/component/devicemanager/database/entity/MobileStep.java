/*
 * Holds one day's phone step-counter state as plain fields with getters and setters, which
 * MobileStepDao stores with one column per field; newInstance builds the starting state for the
 * current day.
 */
package com.calrovia.component.devicemanager.database.entity;

import com.calrovia.component.devicemanager.util.DeviceDateUtils;

import java.util.Date;

/**
 * Counter state of the phone's own step sensor for one day (dayTime: the day's local midnight).
 */
public class MobileStep {

    /**
     * Primary key in MOBILE_STEP; newInstance sets it to the decimal text of dayTime, which ties
     * each row to a single day value.
     */
    private String id;
    private long dayTime;
    private int totalStep;
    private int cacheStep;
    private int lastCacheStep;
    private int cacheDistance;
    private double cacheCalories;
    private long calTime;
    private long updateTime;
    private boolean firstData;

    public MobileStep() {
    }

    public MobileStep(String id, long dayTime, int totalStep, int cacheStep, int lastCacheStep, int cacheDistance, double cacheCalories, long calTime, long updateTime, boolean firstData) {
        this.id = id;
        this.dayTime = dayTime;
        this.totalStep = totalStep;
        this.cacheStep = cacheStep;
        this.lastCacheStep = lastCacheStep;
        this.cacheDistance = cacheDistance;
        this.cacheCalories = cacheCalories;
        this.calTime = calTime;
        this.updateTime = updateTime;
        this.firstData = firstData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public int getCacheStep() {
        return cacheStep;
    }

    public void setCacheStep(int cacheStep) {
        this.cacheStep = cacheStep;
    }

    public int getLastCacheStep() {
        return lastCacheStep;
    }

    public void setLastCacheStep(int lastCacheStep) {
        this.lastCacheStep = lastCacheStep;
    }

    public int getCacheDistance() {
        return cacheDistance;
    }

    public void setCacheDistance(int cacheDistance) {
        this.cacheDistance = cacheDistance;
    }

    public double getCacheCalories() {
        return cacheCalories;
    }

    public void setCacheCalories(double cacheCalories) {
        this.cacheCalories = cacheCalories;
    }

    public long getCalTime() {
        return calTime;
    }

    public void setCalTime(long calTime) {
        this.calTime = calTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getFirstData() {
        return firstData;
    }

    public void setFirstData(boolean firstData) {
        this.firstData = firstData;
    }

    /** A new counter state for today, before the first sensor reading. */
    public static MobileStep newInstance() {
        // A single clock reading feeds dayTime, calTime and updateTime so that the three agree.
        long now = System.currentTimeMillis();
        long day = DeviceDateUtils.startOfDay(now);
        // Every count starts at 0 and firstData at true. Because the id is String.valueOf(day),
        // two instances built for the same dayTime share a primary key, so saving a second one
        // meets the existing row instead of adding a new one.
        return new MobileStep(String.valueOf(day), day, 0, 0, 0, 0, 0, now, now, true);
    }
}
