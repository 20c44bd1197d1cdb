/*
 * Walking workout summary built on MeasureData. It holds totals for time, steps and calories,
 * heart-rate and speed peaks and averages, distance, start and end times, a type code,
 * step-frequency figures and a list of HealthWalkingState entries. Values arrive through setters
 * and leave through getters, toString or a Parcel. writeToParcel writes the parent's data and then
 * each field in a fixed sequence, and the Parcel constructor reads the same sequence back, so the
 * two must be edited together; CREATOR hands incoming parcels to that constructor.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HealthWalkingData extends MeasureData {
    private int totalTime;
    private int totalSteps;
    private float totalCalories;
    private int maxHeartRate;
    private int avgHeartRate;
    private float avgSpeed;
    private float maxSpeed;
    private int distance;
    /**
     * Not set by the no-argument constructor, so it stays null until setStateList is called; an
     * instance built from a parcel always gets a fresh ArrayList instead.
     */
    private List<HealthWalkingState> stateList;
    private long startTime;// 开始时间
    private long endTime;// 结束时间
    private int type;// 运动类型
    private int maxStepFreq;// 最大步频
    private int avgStepFreq;// 平均步频

    public HealthWalkingData() {}

    /**
     * The caller must pass a parcel positioned at the start of this object's data, since every
     * read is positional.
     */
    public HealthWalkingData(Parcel in) {
        super(in);
        this.totalTime = in.readInt();
        this.totalSteps = in.readInt();
        this.totalCalories = in.readFloat();
        this.maxHeartRate = in.readInt();
        this.avgHeartRate = in.readInt();
        // maxSpeed is read before avgSpeed, matching the write order rather than the field order;
        // the two floats would swap if only one side changed.
        this.maxSpeed = in.readFloat();
        this.avgSpeed = in.readFloat();
        this.distance = in.readInt();
        // readList appends into the supplied list, so a new one is created first; the class loader
        // is what the parcel uses to rebuild HealthWalkingState elements.
        this.stateList = new ArrayList<>();
        in.readList(stateList, HealthWalkingState.class.getClassLoader());
        // Adding a field means appending a matching read here and a write in writeToParcel at the
        // same position.
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.type = in.readInt();
        this.maxStepFreq = in.readInt();
        this.avgStepFreq = in.readInt();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public HealthWalkingData createFromParcel(Parcel in) {
            return new HealthWalkingData(in);
        }

        @Override
        public HealthWalkingData[] newArray(int size) {
            return new HealthWalkingData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(totalTime);
        dest.writeInt(totalSteps);
        dest.writeFloat(totalCalories);
        dest.writeInt(maxHeartRate);
        dest.writeInt(avgHeartRate);
        dest.writeFloat(maxSpeed);
        dest.writeFloat(avgSpeed);
        dest.writeInt(distance);
        // Writes the list's elements through Parcel.writeList, so each HealthWalkingState must be
        // a type the parcel can flatten.
        dest.writeList(stateList);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(type);
        dest.writeInt(maxStepFreq);
        dest.writeInt(avgStepFreq);
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here and in
     * getStateList.
     */
    public void setStateList(List<HealthWalkingState> stateList) {
        this.stateList = stateList;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Returns the held list, not a copy; it is null on a default-constructed object that has had
     * no setStateList call.
     */
    public List<HealthWalkingState> getStateList() {
        return stateList;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaxStepFreq() {
        return maxStepFreq;
    }

    public void setMaxStepFreq(int maxStepFreq) {
        this.maxStepFreq = maxStepFreq;
    }

    public int getAvgStepFreq() {
        return avgStepFreq;
    }

    public void setAvgStepFreq(int avgStepFreq) {
        this.avgStepFreq = avgStepFreq;
    }

    /**
     * Lists only this class's fields; the stateList entries print through their own toString.
     */
    @Override
    public String toString() {
        return "HealthWalkingData{" +
                "totalTime=" + totalTime +
                ", totalSteps=" + totalSteps +
                ", totalCalories=" + totalCalories +
                ", maxHeartRate=" + maxHeartRate +
                ", avgHeartRate=" + avgHeartRate +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", distance=" + distance +
                ", stateList=" + stateList +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", type=" + type +
                ", maxStepFreq=" + maxStepFreq +
                ", avgStepFreq=" + avgStepFreq +
                '}';
    }
}
