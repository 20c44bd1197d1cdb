/*
 * Holds the heart-rate readings taken during a sports session, on top of MeasureData's user,
 * device and time fields. It mirrors HeartRateData field for field: setHeartRates keeps the list,
 * its length and its hex form together. The Parcel constructor and writeToParcel carry the four
 * own fields after the parent's in one fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @class 运动的心率数据类
 */
public class SportHeartRateData extends MeasureData {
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
     * Must read in the order writeToParcel writes: parent fields, timeOffset, heartRates, hexData,
     * dataLen. The list is created empty so readList has a target to fill.
     */
    protected SportHeartRateData(Parcel in) {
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
     * Recomputes dataLen from the list size and hexData via StringUtils.toHexString, so a list of
     * 4 readings gives dataLen 4. A null list throws NullPointerException. The separate setters
     * for hexData and dataLen leave the list alone, so the three fields agree only after this
     * call.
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

    /**
     * Shows measurementTime both raw and through formatDate.
     */
    @Override
    public String toString() {
        return "SportHeartRateData{" +
                "userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime)+
                ", timeOffset=" + timeOffset +
                ", heartRates=" + heartRates +
                ", hexData='" + hexData + '\'' +
                ", dataLen=" + dataLen +
                '}';
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SportHeartRateData createFromParcel(Parcel in) {
            return new SportHeartRateData(in);
        }

        @Override
        public SportHeartRateData[] newArray(int size) {
            return new SportHeartRateData[size];
        }
    };

    public SportHeartRateData() {
    }
}
