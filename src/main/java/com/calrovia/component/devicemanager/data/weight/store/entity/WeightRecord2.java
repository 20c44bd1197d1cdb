/*
 * Plain mutable record of one body-composition measurement: the device and user it came from, when
 * it was taken, height, weight and the derived body metrics, plus a validity flag and a sync flag.
 * Values come in through the all-fields constructor, or through the no-argument constructor and
 * then setters. They go out through matching getters. No method checks or converts anything, so
 * units, ranges and consistency between fields are whatever the caller stored.
 */
package com.calrovia.component.devicemanager.data.weight.store.entity;

/**
 * 保存体脂数据
 */

public class WeightRecord2 {
    private String deviceId;
    private long measureTime;
    /**
     * name, userId and unit are protected while the other fields are private, so a subclass can
     * read or write these three directly without the accessors.
     */
    protected String name;
    protected long userId;

    protected String unit;
    private int height;
    private double weight;
    private double bmi;
    /**
     * Stored exactly as given; nothing here derives it from the other fields or stops an invalid
     * record's values from being read.
     */
    private boolean valid;
    private double fat;
    private double water;
    private double muscle;
    private double bone;
    private double bmr;
    private double visceralFat;
    private double protein;
    private int score;

    /**
     * Starts false with the no-argument constructor and changes only through setSynced or the
     * constructor's uploaded argument.
     */
    private boolean synced;

    /**
     * Arguments are positional and ten of them are doubles, so swapping two (say fat and water)
     * still compiles and stores the wrong metric; keep call sites in this exact order.
     */
    public WeightRecord2(String deviceId, long createTime, String name, long userId, String unit, int height, double weight, double bmi,
                         boolean valid, double fat, double water, double muscle, double bone, double bmr, double visceralFat, double protein,
                         int score, boolean uploaded) {
        this.deviceId = deviceId;
        // The createTime argument is kept as measureTime, which getMeasureTime returns.
        this.measureTime = createTime;
        this.name = name;
        this.userId = userId;
        this.unit = unit;
        this.height = height;
        this.weight = weight;
        this.bmi = bmi;
        this.valid = valid;
        this.fat = fat;
        this.water = water;
        this.muscle = muscle;
        this.bone = bone;
        this.bmr = bmr;
        this.visceralFat = visceralFat;
        this.protein = protein;
        this.score = score;
        // The uploaded argument becomes synced, read back through isSynced.
        this.synced = uploaded;
    }

    /**
     * Leaves every field at its Java default (null strings, zero numbers, false for valid and
     * synced) until setters fill them.
     */
    public WeightRecord2() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public double getBmr() {
        return bmr;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    public double getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(double visceralFat) {
        this.visceralFat = visceralFat;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
