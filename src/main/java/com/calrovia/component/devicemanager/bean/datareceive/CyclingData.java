/*
 * Cycling session record that extends SportsData with an average speed and a distance. Both are
 * set through setters that return this, so calls can be chained. The public constructor stamps
 * sport type 3. writeToParcel appends the two fields after the parent's data, and the Parcel
 * constructor reads them back in the same order, which CREATOR relies on.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

public class CyclingData extends SportsData {
    private float avgSpeed;
    private int distance;

    public float getAvgSpeed() {
        return avgSpeed;
    }

    /**
     * Returns this for chaining, e.g. new CyclingData().setAvgSpeed(12.5f).setDistance(3000).
     */
    public CyclingData setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public CyclingData setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public CyclingData() {
        super();
        setSportType(3);
    }

    @Override
    public String toString() {
        return "CyclingData{" +
                super.toString() + '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.avgSpeed);
        dest.writeInt(this.distance);
    }

    protected CyclingData(Parcel in) {
        super(in);
        this.avgSpeed = in.readFloat();
        this.distance = in.readInt();
    }

    public static final Parcelable.Creator<CyclingData> CREATOR = new Parcelable.Creator<CyclingData>() {
        @Override
        public CyclingData createFromParcel(Parcel source) {
            return new CyclingData(source);
        }

        @Override
        public CyclingData[] newArray(int size) {
            return new CyclingData[size];
        }
    };
}
