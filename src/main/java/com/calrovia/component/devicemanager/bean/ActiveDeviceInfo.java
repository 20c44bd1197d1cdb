package com.calrovia.component.devicemanager.bean;

/**
 * Whether a device is the user's active one, and when it last sent data (from the server).
 */
public class ActiveDeviceInfo {

    private String deviceId;
    /**
     * Boxed, so null when absent; unboxing getIsActive() into an int then throws
     * NullPointerException.
     */
    private Integer isActive;
    private Long lastDataTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Long getLastDataTime() {
        return lastDataTime;
    }

    public void setLastDataTime(Long lastDataTime) {
        this.lastDataTime = lastDataTime;
    }
}
