/*
 * Holds a walking reading (steps, distance, calories, activity amount, intensity, exercise time,
 * and battery level and voltage) on top of MeasureData's user, device and time fields. The
 * newInstance factories build one from plain values or from a StepData entity and set
 * measurementTime. The Parcel constructor and writeToParcel carry the eight own fields after the
 * parent's in one fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.component.devicemanager.database.entity.StepData;

/**
 * @class 走路类
 */
public class WalkingData extends MeasureData {
    /**
     * 步数
     */
    private int step;
    /**
     * 卡路里
     */
    private double calories;
    /**
     * 运动量
     */
    private double examount;

    /**
     * 距离
     */
    private int distance;
    /**
     * 运动强度
     */
    private int sportLevel;
    /**
     * 运动时间
     */
    private int exerciseTime;
    /**
     * 电池电量
     */
    private int batteryLevel;

    /**
     * 电池电压
     */
    private double batteryVoltage;


    /**
     * Reads examount before calories, following writeToParcel rather than the order the fields are
     * declared; both sides must change together or values land in the wrong fields.
     */
    protected WalkingData(Parcel in) {
        super(in);
        step = in.readInt();
        examount = in.readDouble();
        calories = in.readDouble();
        exerciseTime = in.readInt();
        distance = in.readInt();
        sportLevel = in.readInt();
        batteryLevel = in.readInt();
        batteryVoltage = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the contract the Parcel constructor reads back: step, examount, calories,
     * exerciseTime, distance, sportLevel, batteryLevel, batteryVoltage.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(step);
        dest.writeDouble(examount);
        dest.writeDouble(calories);
        dest.writeInt(exerciseTime);
        dest.writeInt(distance);
        dest.writeInt(sportLevel);
        dest.writeInt(batteryLevel);
        dest.writeDouble(batteryVoltage);
    }

    /**
     * Stamps the current time in whole seconds: a clock of 12,345 ms divides to 12, and the
     * remainder is dropped. Only user, step, distance and calories are set; the other fields stay
     * as the no-argument constructor leaves them.
     */
    public static WalkingData newInstance(long userId, int step, int distance, double calories) {
        return newInstance(userId, step, distance, calories, System.currentTimeMillis() / 1000);
    }

    /**
     * Same as above but takes measurementTime from the caller; the shorter overload passes it in
     * seconds.
     */
    public static WalkingData newInstance(long userId, int step, int distance, double calories, long measurementTime) {
        WalkingData data = new WalkingData();
        data.setUserId(userId);
        data.setStep(step);
        data.setDistance(distance);
        data.setCalories(calories);
        data.setMeasurementTime(measurementTime);
        return data;
    }

    /**
     * Goes through the four-argument overload, so the current time is set first and then replaced
     * by the entity's measure time. A null stepData throws NullPointerException at the first
     * getter.
     */
    public static WalkingData newInstance(StepData stepData) {

        WalkingData data = newInstance(stepData.getUserId(),
                stepData.getStep(),
                stepData.getDistance(),
                stepData.getCalories());
        data.setMeasurementTime(stepData.getMeasureTime());
        return data;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getExamount() {
        return examount;
    }

    public void setExamount(double examount) {
        this.examount = examount;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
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

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    public void setSportLevel(int sportLevel) {
        this.sportLevel = sportLevel;
    }

    public double getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(double batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    /**
     * Prints measurementTime both raw and through formatDate, followed by every own field.
     */
    @Override
    public String toString() {
        return "WalkingData{" +
                "userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime) +
                ", step=" + step +
                ", examount=" + examount +
                ", calories=" + calories +
                ", exerciseTime=" + exerciseTime +
                ", distance=" + distance +
                ", sportLevel=" + sportLevel +
                ", batteryLevel=" + batteryLevel +
                ", batteryVoltage=" + batteryVoltage +
                '}';
    }

    /**
     * Rebuilds a WalkingData through the protected Parcel constructor so the field order stays in
     * one place.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public WalkingData createFromParcel(Parcel in) {
            return new WalkingData(in);
        }

        @Override
        public WalkingData[] newArray(int size) {
            return new WalkingData[size];
        }
    };

    public WalkingData() {
    }
}
