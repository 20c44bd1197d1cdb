package com.calrovia.component.device.model.data;

/**
 * Sleep levels a band recorded: one level per timeOffset seconds from the measurement time, as hex pairs.
 */
public class LSSleepData extends LSMeasureData {

    private int timeOffset;
    private String hexString;

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getHexString() {
        return hexString;
    }

    public void setHexString(String hexString) {
        this.hexString = hexString;
    }

    @Override
    public String toString() {
        return "LSSleepData{" +
                "timeOffset=" + timeOffset +
                ", hexString=" + hexString +
                '}' + super.toString();
    }
}
