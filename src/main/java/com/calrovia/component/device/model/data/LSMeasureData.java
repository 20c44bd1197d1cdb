/*
 * Base class holding the device id, measurement time and time zone offset shared by the battery,
 * heart rate and sleep classes. It is Serializable, so an instance and its subclass fields can be
 * serialized whole.
 */
package com.calrovia.component.device.model.data;

import java.io.Serializable;

/**
 * Base of what a device measured: which device, when (seconds) and its time zone offset.
 */
public class LSMeasureData implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private long measurementTime;
    private int gmtOffset;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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
        // Has no class name or braces, so subclasses append it after their own closing brace.
        return "deviceId='" + deviceId + "', measurementTime=" + measurementTime + ", gmtOffset=" + gmtOffset;
    }
}
