package com.calrovia.component.devicemanager.database.entity;

import java.util.Date;

/**
 * Counter state of the phone's own step sensor.
 */
public class MobileStep {

    private String id;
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

    public MobileStep(String id, int totalStep, int cacheStep, int lastCacheStep, int cacheDistance, double cacheCalories, long calTime, long updateTime, boolean firstData) {
        this.id = id;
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

    /** The single row that holds the phone step counter's state. */
    public static final String ID = "mobile_step";

    public static MobileStep newInstance() {
        long now = System.currentTimeMillis();
        return new MobileStep(ID, 0, 0, 0, 0, 0, now, now, true);
    }
}
