/*
 * Holds one batch of sleep status values from a device, plus a rest count and an offset from the
 * start time, on top of MeasureData's fields. setStatusList keeps the list, its length and a hex
 * string form in step. The Parcel constructor and writeToParcel carry all five own fields after
 * the parent's in one fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package com.calrovia.component.devicemanager.bean.datareceive;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @class 睡眠数据类
 */
public class SleepingData extends MeasureData {
    /**
     * 休息计数（默认为0）
     */
    private int restCount;
    /**
     * 当前时间-偏移时间
     * 该标记位，是表明睡眠的时间和起始时间差了多少
     */
    private int timeOffset;
    /**
     * 睡眠状态List
     */
    private List<Integer> statusList;
    /**
     * 睡眠源数据
     */
    private String hexData;
    /**
     * hexData数据的长度
     */
    private int dataLen;


    /**
     * Order mirrors writeToParcel: parent fields, restCount, timeOffset, statusList, hexData,
     * dataLen; reordering one side alone puts each later value into the wrong field. The list
     * starts empty and readList fills it with Integer values.
     */
    protected SleepingData(Parcel in) {
        super(in);
        restCount = in.readInt();
        timeOffset = in.readInt();
        statusList = new ArrayList<>();
        in.readList(statusList, Integer.class.getClassLoader());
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
        dest.writeInt(restCount);
        dest.writeInt(timeOffset);
        dest.writeList(statusList);
        dest.writeString(hexData);
        dest.writeInt(dataLen);
    }

    public int getRestCount() {
        return restCount;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    /**
     * Also sets dataLen to the list size and hexData to StringUtils.toHexString of the list, so 5
     * statuses give dataLen 5. A null list throws NullPointerException at size(). setHexData and
     * setDataLen touch only their own field, and restCount is never derived from the list.
     */
    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
        this.dataLen = statusList.size();
        this.hexData = StringUtils.toHexString(this.statusList);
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
     * Prints measurementTime both raw and through formatDate.
     */
    @Override
    public String toString() {
        return "SleepingData{" +
                "userId=" + userId +
                ", deviceId='" + deviceId + '\'' +
                ", measurementTime=" + measurementTime + " " + formatDate(measurementTime)+
                ", restCount=" + restCount +
                ", timeOffset=" + timeOffset +
                ", statusList=" + statusList +
                ", hexData='" + hexData + '\'' +
                ", dataLen=" + dataLen +
                '}';
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SleepingData createFromParcel(Parcel in) {
            return new SleepingData(in);
        }

        @Override
        public SleepingData[] newArray(int size) {
            return new SleepingData[size];
        }
    };

    public SleepingData() {
    }
}
