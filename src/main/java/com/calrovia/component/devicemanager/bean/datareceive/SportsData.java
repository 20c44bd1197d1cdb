/*
 * Base record for a sports session: mode, sport type, total time and calories, peak and average
 * heart rate, top speed, and start and end times, on top of MeasureData's fields. Subclasses such
 * as the ping-pong, volleyball and yoga records fix sportType in their no-argument constructor
 * through the protected setSportType and add no fields, so this class alone decides the Parcel
 * layout. Most setters return this for chaining. toString gives only the field list so each
 * subclass can wrap it with its own name.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运动数据类
 */
public class SportsData extends MeasureData {

    /**
     * Values for the type field: Manual 0, automatic 1, haveGps 2, noGps 3.
     */
    public static final int automatic = 1;
    public static final int haveGps = 2;
    public static final int noGps = 3;
    public static final int Manual = 0;

    /**
     * 0-手动模式 1-自动模式 2-有GPS模式 3-无GPS模式
     */
    protected int type;
    /**
     * 运动类型
     */
    protected int sportType;
    /**
     * 总时间
     */
    private int totalTime;
    /**
     * 总热量
     */
    private float totalCalories;
    /**
     * 最大心率
     */
    private int maxHeartRate;
    /**
     * 平均心率
     */
    private int avgHeartRate;
    /**
     * 最大速度
     */
    private float maxSpeed;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;

    /* 静态公共字段 */
    public static final int SPORTTYPE_BODYBUILDING = 5;//健身
    /**
     * Codes stored in sportType; each subclass passes one to setSportType, for example YogaData
     * uses 11 and VolleyballData uses 9.
     */
    public static final int SPORTTYPE_BASKETBALL = 6;//篮球
    public static final int SPORTTYPE_FOOTBALL = 7;//足球
    public static final int SPORTTYPE_BADMINTON = 8;//羽毛球
    public static final int SPORTTYPE_VOLLEYBALL = 9;//排球
    public static final int SPORTTYPE_PING_PONG = 10;//乒乓球
    public static final int SPORTTYPE_YOGA = 11;//瑜伽
    public static final int SPORTTYPE_GAMING = 12;//游戏
    public static final int SPORTTYPE_AEROBIC = 13;//有氧


    /**
     * 骑行 ：  3
     */
    public static final int SPORTTYPE_RIDING = 3;

    public int getSportType() {
        return sportType;
    }


    /**
     * Protected, so only subclasses and this package can set the sport type; it returns this so a
     * call can be chained.
     */
    protected SportsData setSportType(int sportType) {
        this.sportType = sportType;
        return this;
    }


    public int getType() {
        return type;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot join a chain.
     */
    public void setType(int type) {
        this.type = type;
    }


    public int getTotalTime() {
        return totalTime;
    }

    /**
     * Like the setters below, it returns this typed as SportsData, so a chain such as
     * setTotalTime(60).setMaxSpeed(3.5f) works on any subclass.
     */
    public SportsData setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public SportsData setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
        return this;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public SportsData setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
        return this;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public SportsData setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
        return this;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public SportsData setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public SportsData setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public SportsData setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public SportsData() {

    }

    /**
     * Has no class name or braces of its own; subclasses wrap it, so YogaData prints
     * YogaData{type=..., sportType=11, ...}.
     */
    @Override
    public String toString() {
        return "type=" + type +
                ", sportType=" + sportType +
                ", totalTime=" + totalTime +
                ", totalCalories=" + totalCalories +
                ", maxHeartRate=" + maxHeartRate +
                ", avgHeartRate=" + avgHeartRate +
                ", maxSpeed=" + maxSpeed +
                ", startTime=" + startTime +
                ", endTime=" + endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parent's fields, then the nine own fields in declaration order. The Parcel
     * constructor reads them in this same order, and the subclasses rely on it because their
     * writeToParcel only delegates here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(sportType);
        dest.writeInt(totalTime);
        dest.writeFloat(totalCalories);
        dest.writeInt(maxHeartRate);
        dest.writeInt(avgHeartRate);
        dest.writeFloat(maxSpeed);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    /**
     * Always builds a plain SportsData; the subclasses declare their own CREATOR so their type
     * survives unparcelling.
     */
    public static final Parcelable.Creator<SportsData> CREATOR = new Parcelable.Creator<SportsData>() {
        @Override
        public SportsData createFromParcel(Parcel in) {
            return new SportsData(in);
        }

        @Override
        public SportsData[] newArray(int size) {
            return new SportsData[size];
        }
    };

    /**
     * Restores sportType from the parcel, which is how a subclass keeps its type, since the
     * subclass Parcel constructors only call this one.
     */
    protected SportsData(Parcel in) {
        super(in);
        type = in.readInt();
        sportType = in.readInt();
        totalTime = in.readInt();
        totalCalories = in.readFloat();
        maxHeartRate = in.readInt();
        avgHeartRate = in.readInt();
        maxSpeed = in.readFloat();
        startTime = in.readLong();
        endTime = in.readLong();
    }
}
