/*
 * Carries three integer codes (a request type, a sport status and a sport mode) on top of
 * MeasureData's device and time fields. The codes are stored as raw ints with no mapping here.
 * toString appends the parent's text after its own.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * 运动模式数据
 */
public class SportModeData extends MeasureData {

    private int requestType;
    private int sportStatus;
    private int sportMode;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(int sportStatus) {
        this.sportStatus = sportStatus;
    }

    public int getSportMode() {
        return sportMode;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    @Override
    public String toString() {
        return "LBTSportModeData{" +
                "requestType=" + requestType +
                ", sportStatus=" + sportStatus +
                ", sportMode=" + sportMode +
                '}' + " " + super.toString();
    }
}
