/*
 * A swim with lap count, duration and calories. Parcelling puts the MeasureData fields first, then
 * type, laps, totalTime, totalCalories, startTime and endTime in that order.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A swim a band recorded (times in seconds).
 */
public class SwimmingData extends MeasureData {

    /**
     * A raw int, with no mapping given in this class.
     */
    private int type;
    private int laps;
    private int totalTime;
    /**
     * A float here, so it must be written with writeFloat and read with readFloat in the fourth
     * slot after the base fields.
     */
    private float totalCalories;
    private long startTime;
    private long endTime;

    public SwimmingData() {
    }

    /**
     * Calls super(in) first so the base fields are consumed before the swim fields.
     */
    protected SwimmingData(Parcel in) {
        super(in);
        type = in.readInt();
        laps = in.readInt();
        totalTime = in.readInt();
        totalCalories = in.readFloat();
        startTime = in.readLong();
        // endTime is read last, matching the final writeLong.
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, which is the order the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(laps);
        dest.writeInt(totalTime);
        dest.writeFloat(totalCalories);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    /**
     * MeasureData has no CREATOR of its own, so this field is what rebuilds a SwimmingData.
     */
    public static final Parcelable.Creator<SwimmingData> CREATOR = new Parcelable.Creator<SwimmingData>() {
        @Override
        public SwimmingData createFromParcel(Parcel in) {
            return new SwimmingData(in);
        }

        @Override
        public SwimmingData[] newArray(int size) {
            return new SwimmingData[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLaps() {
        return laps;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public float getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(float totalCalories) {
        this.totalCalories = totalCalories;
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
}
