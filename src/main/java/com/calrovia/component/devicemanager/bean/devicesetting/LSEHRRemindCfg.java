/*
 * Holds a heart-rate alert switch with upper and lower limits and passes them through a Parcel as
 * one byte and two ints in a fixed order. It is also mapped to JSON with fastjson, with the switch
 * pinned to the key isOpen.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 心率报警设置
 */

public class LSEHRRemindCfg implements Parcelable {

    /**
     * By JavaBean naming, the isOpen() getter and setOpen() setter alone would expose this flag as
     * a property called open.
     */
    @JSONField(name = "isOpen") // JSON 字段名保持为 isOpen
    private boolean isOpen;  // 是否打开
    private int heartRateMax;
    private int heartRateMin;

    public LSEHRRemindCfg() {
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setHeartRateMax(int heartRateMax) {
        this.heartRateMax = heartRateMax;
    }

    public void setHeartRateMin(int heartRateMin) {
        this.heartRateMin = heartRateMin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }

    public int getHeartRateMin() {
        return heartRateMin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order: the flag as a byte, where any
        // nonzero value means open, then max, then min.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.heartRateMax);
        dest.writeInt(this.heartRateMin);
    }

    protected LSEHRRemindCfg(Parcel in) {
        this.isOpen = in.readByte() != 0;
        this.heartRateMax = in.readInt();
        this.heartRateMin = in.readInt();
    }

    public static final Parcelable.Creator<LSEHRRemindCfg> CREATOR = new Parcelable.Creator<LSEHRRemindCfg>() {
        @Override
        public LSEHRRemindCfg createFromParcel(Parcel source) {
            return new LSEHRRemindCfg(source);
        }

        @Override
        public LSEHRRemindCfg[] newArray(int size) {
            return new LSEHRRemindCfg[size];
        }
    };

    @Override
    public String toString() {
        return "LSEHRRemindCfg{" +
                "isOpen=" + isOpen +
                ", heartRateMax=" + heartRateMax +
                ", heartRateMin=" + heartRateMin;
    }


}
