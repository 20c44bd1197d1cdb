/*
 * Holds the calorie values for each time unit of a run, with an offset from the start time and a
 * packet counter, on top of MeasureData's user, device and time fields. The Parcel constructor and
 * writeToParcel carry the three own fields after the parent's, in one fixed order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @class 跑步中每个时间单元的热量信息
 */
public class RunningCalorieData extends MeasureData {
    /**
     * 当前时间-偏移时间
     */
    private int utcoffset;
    /**
     * 热量数值
     */
    private List<Float> calorieList;
    /**
     * 当前包的计数
     */
    private int currentCount;


    /**
     * Reading order must match writeToParcel: parent fields, utcoffset, calorieList, currentCount.
     * The list starts empty and readList fills it with Float values.
     */
    protected RunningCalorieData(Parcel in) {
        super(in);
        utcoffset = in.readInt();
        calorieList = new ArrayList<>();
        in.readList(calorieList, Float.class.getClassLoader());
        currentCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(utcoffset);
        dest.writeList(calorieList);
        dest.writeInt(currentCount);
    }

    public int getUtcoffset() {
        return utcoffset;
    }

    public void setUtcoffset(int utcoffset) {
        this.utcoffset = utcoffset;
    }


    public List<Float> getCalorieList() {
        return calorieList;
    }

    /**
     * Stores the given list as is; unlike the heart-rate classes there is no derived length or hex
     * field to refresh here.
     */
    public void setCalorieList(List<Float> calorieList) {
        this.calorieList = calorieList;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    /**
     * Prints measurementTime both raw and through formatDate so logs show a readable time.
     */
    @Override
    public String toString() {
        return "RunningCalorieData{" +
                "userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime) +
                "utcoffset=" + utcoffset +
                ", calorieList='" + calorieList + '\'' +
                ", currentCount=" + currentCount +
                '}';
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public RunningCalorieData createFromParcel(Parcel in) {
            return new RunningCalorieData(in);
        }

        @Override
        public RunningCalorieData[] newArray(int size) {
            return new RunningCalorieData[size];
        }
    };

    public RunningCalorieData() {
    }
}
