/*
 * Stores a pool length as a single int and makes it Parcelable so it can travel between Android
 * components.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 泳池配置的信息
 */
public class LSESwimmingInfoCfg implements Parcelable {
    private int poolLength;   //泳池长度

    public int getPoolLength() {
        return poolLength;
    }

    public void setPoolLength(int poolLength) {
        this.poolLength = poolLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this one int back, so both must change together if fields
        // are added.
        dest.writeInt(this.poolLength);
    }

    public LSESwimmingInfoCfg() {
    }

    protected LSESwimmingInfoCfg(Parcel in) {
        this.poolLength = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays of this type
     * from a Parcel.
     */
    public static final Parcelable.Creator<LSESwimmingInfoCfg> CREATOR = new Parcelable.Creator<LSESwimmingInfoCfg>() {
        @Override
        public LSESwimmingInfoCfg createFromParcel(Parcel source) {
            return new LSESwimmingInfoCfg(source);
        }

        @Override
        public LSESwimmingInfoCfg[] newArray(int size) {
            return new LSESwimmingInfoCfg[size];
        }
    };
}
