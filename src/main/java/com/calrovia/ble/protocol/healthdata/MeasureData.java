/*
 * Base type for timed readings. It holds the device address, a measurement time, a GMT offset and
 * an optional CurrentTimeData, all protected so that subclasses read them directly. Several
 * subclasses append this class's toString to their own output.
 */
package com.calrovia.ble.protocol.healthdata;

public class MeasureData {

    protected String deviceAddress;//设备地址
    protected long measurementTime;//测量时间
    protected int gmtOffset;//gmt偏移
    /**
     * Starts null and has no getter here. It appears only in toString, which prints either its own
     * field dump or null.
     */
    protected CurrentTimeData timeData;//当前时间数据

    public void setTimeData(CurrentTimeData timeData) {
        this.timeData = timeData;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public long getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(long measurementTime) {
        this.measurementTime = measurementTime;
    }

    public int getGmtOffset() {
        return gmtOffset;
    }

    public void setGmtOffset(int gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    @Override
    public String toString() {
        return "LBPMeasureData{" +
                "deviceAddress='" + deviceAddress + '\'' +
                ", measurementTime=" + measurementTime +
                ", gmtOffset=" + gmtOffset +
                ", timeData=" + timeData +
                '}';
    }
}
