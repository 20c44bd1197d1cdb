/*
 * A run with totals and averages. Parcelling first writes the MeasureData fields, then its own
 * thirteen in a fixed order, and the Parcel constructor reads them back the same way.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A run a band recorded (times in seconds).
 */
public class RunningData extends MeasureData {

    /**
     * A raw int; this class gives no meaning for its values.
     */
    private int type;
    private int totalTime;
    private int totalStep;
    /**
     * Stored as a double, unlike SwimmingData's float calories, so writeDouble and readDouble must
     * stay paired for it.
     */
    private double totalCalories;
    private int avgHeartRate;
    private int maxHeartRate;
    private int avgStepFreq;
    private int maxStepFreq;
    /**
     * The speeds are floats while distance is an int, and each uses its own matching parcel call.
     */
    private float avgSpeed;
    private float maxSpeed;
    private int distance;
    private long startTime;
    private long endTime;

    public RunningData() {
    }

    /**
     * Calls super(in) first so the MeasureData fields come off the Parcel before the run fields.
     */
    protected RunningData(Parcel in) {
        super(in);
        type = in.readInt();
        totalTime = in.readInt();
        totalStep = in.readInt();
        // Read as a double in the fourth slot after the base fields, matching the writeDouble call
        // in writeToParcel.
        totalCalories = in.readDouble();
        avgHeartRate = in.readInt();
        maxHeartRate = in.readInt();
        avgStepFreq = in.readInt();
        maxStepFreq = in.readInt();
        avgSpeed = in.readFloat();
        maxSpeed = in.readFloat();
        distance = in.readInt();
        // startTime and endTime are the last two longs. Anything added to the class must be
        // written and read after them on both sides, or they will be misread.
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go out first, which is the layout the Parcel constructor expects.
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(totalTime);
        dest.writeInt(totalStep);
        dest.writeDouble(totalCalories);
        dest.writeInt(avgHeartRate);
        dest.writeInt(maxHeartRate);
        dest.writeInt(avgStepFreq);
        dest.writeInt(maxStepFreq);
        // Two floats follow the four ints. Changing a type here without changing the read side
        // shifts distance, startTime and endTime.
        dest.writeFloat(avgSpeed);
        dest.writeFloat(maxSpeed);
        dest.writeInt(distance);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    /**
     * MeasureData declares no CREATOR, so this field is what lets Android rebuild a RunningData
     * from a Parcel.
     */
    public static final Parcelable.Creator<RunningData> CREATOR = new Parcelable.Creator<RunningData>() {
        @Override
        public RunningData createFromParcel(Parcel in) {
            return new RunningData(in);
        }

        @Override
        public RunningData[] newArray(int size) {
            // Returns an array of nulls that the framework fills in.
            return new RunningData[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getAvgStepFreq() {
        return avgStepFreq;
    }

    public void setAvgStepFreq(int avgStepFreq) {
        this.avgStepFreq = avgStepFreq;
    }

    public int getMaxStepFreq() {
        return maxStepFreq;
    }

    public void setMaxStepFreq(int maxStepFreq) {
        this.maxStepFreq = maxStepFreq;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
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
