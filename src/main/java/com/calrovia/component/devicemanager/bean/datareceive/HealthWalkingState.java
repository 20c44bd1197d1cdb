/*
 * Records one state change of a health walking session. It sends its timestamp and state through a
 * Parcel, and both sides must keep the order long then int.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One state of a health walking session: from timestamp (seconds) on, the walker's state.
 */
public class HealthWalkingState implements Parcelable {

    /**
     * A long, so it is written with writeLong and read back with readLong.
     */
    private long timestamp;
    private int state;

    public HealthWalkingState() {
    }

    public HealthWalkingState(long timestamp, int state) {
        this.timestamp = timestamp;
        this.state = state;
    }

    /**
     * Reads the timestamp first, then the state, mirroring writeToParcel. Reversing either side
     * would misread the bytes.
     */
    protected HealthWalkingState(Parcel in) {
        timestamp = in.readLong();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds only primitives.
        return 0;
    }

    /**
     * Android needs this exact public static name to rebuild the object.
     */
    public static final Parcelable.Creator<HealthWalkingState> CREATOR = new Parcelable.Creator<HealthWalkingState>() {
        @Override
        public HealthWalkingState createFromParcel(Parcel in) {
            return new HealthWalkingState(in);
        }

        @Override
        public HealthWalkingState[] newArray(int size) {
            return new HealthWalkingState[size];
        }
    };

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
