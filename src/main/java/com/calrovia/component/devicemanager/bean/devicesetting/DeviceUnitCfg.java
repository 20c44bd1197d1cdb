/*
 * Wraps a single int unit setting so it can be passed between Android components as a Parcelable,
 * writing and reading just that one int.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手环单位配置
 */

public class DeviceUnitCfg implements Parcelable {

    /**
     * 单位
     */
    private int unit;
    
    public DeviceUnitCfg() {
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back exactly this one int; any field added later must be
        // written here and read there in the same order.
        dest.writeInt(this.unit);
    }

    protected DeviceUnitCfg(Parcel in) {
        this.unit = in.readInt();
    }

    public static final Parcelable.Creator<DeviceUnitCfg> CREATOR = new Parcelable.Creator<DeviceUnitCfg>() {
        @Override
        public DeviceUnitCfg createFromParcel(Parcel source) {
            return new DeviceUnitCfg(source);
        }

        @Override
        public DeviceUnitCfg[] newArray(int size) {
            return new DeviceUnitCfg[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceUnitCfg{" +
                "unit=" + unit +
                '}';
    }
}
