/*
 * Holds one batch of heart-rate readings from a device, on top of the user, device and time fields
 * inherited from MeasureData. setHeartRates keeps the list, its length and a hex string form in
 * step. The Parcel constructor and writeToParcel carry the same four fields after the parent's, in
 * one fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @class 心率数据类
 */
public class HeartRateData extends MeasureData {
    /**
     * 当前时间-偏移时间
     * 该标记位，是表明心率的时间和起始时间差了多少
     */
    private int timeOffset;
    /**
     * 心率数值
     */
    private List<Integer> heartRates;
    /**
     * 心率源数据
     */
    private String hexData;
    /**
     * hexData数据的长度
     */
    private int dataLen;


    /**
     * Reads the parent's fields first, then the four own fields in exactly the order writeToParcel
     * writes them; changing either side alone shifts every later value. The list is created empty
     * before readList fills it with Integer values.
     */
    protected HeartRateData(Parcel in) {
        super(in);
        timeOffset = in.readInt();
        heartRates = new ArrayList<>();
        in.readList(heartRates, Integer.class.getClassLoader());
        hexData = in.readString();
        dataLen = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(timeOffset);
        dest.writeList(heartRates);
        dest.writeString(hexData);
        dest.writeInt(dataLen);
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public List<Integer> getHeartRates() {
        return heartRates;
    }

    /**
     * Also sets dataLen to the list size and hexData to StringUtils.toHexString of the list, so a
     * list of 3 readings gives dataLen 3. A null list throws NullPointerException at size().
     * setHexData and setDataLen change only their own field, so the three fields agree only while
     * this setter was the last to run.
     */
    public void setHeartRates(List<Integer> heartRates) {
        this.heartRates = heartRates;
        this.dataLen = heartRates.size();
        this.hexData = StringUtils.toHexString(heartRates);
    }

    public String getHexData() {
        return hexData;
    }

    public void setHexData(String hexData) {
        this.hexData = hexData;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    @Override
    public String toString() {
        return "HeartRateData{" +
                "userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime) +
                ", timeOffset=" + timeOffset +
                ", heartRates=" + heartRates +
                ", hexData='" + hexData + '\'' +
                ", dataLen=" + dataLen +
                '}';
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public HeartRateData createFromParcel(Parcel in) {
            return new HeartRateData(in);
        }

        @Override
        public HeartRateData[] newArray(int size) {
            return new HeartRateData[size];
        }
    };

    public HeartRateData() {
    }
}
