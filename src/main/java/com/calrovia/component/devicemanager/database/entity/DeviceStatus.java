/*
 * Holds the battery level, network type and online state of one device, with change and record
 * timestamps and upload and delete flags. Besides the constructors and accessors, getBatteryStatus
 * builds a fresh status stamped with the current time for a device that has just reported its
 * battery.
 */
package com.calrovia.component.devicemanager.database.entity;

import java.util.Date;

/**
 * Battery and online state of a device.
 */
public class DeviceStatus {

    private String id;
    private String deviceId;
    /**
     * Kept as a Date, while statusChangeTime is epoch milliseconds in a long.
     */
    private Date batteryChangeTime;
    private int battery;
    /**
     * An int code; the battery factory always sets it to 0.
     */
    private int netType;
    private boolean online;
    private long statusChangeTime;
    private Date created;
    private long updated;
    private boolean uploadFlag;
    private boolean deleted;

    public DeviceStatus() {
    }

    public DeviceStatus(String id, String deviceId, Date batteryChangeTime, int battery, int netType, boolean online, long statusChangeTime, Date created, long updated, boolean uploadFlag, boolean deleted) {
        this.id = id;
        this.deviceId = deviceId;
        this.batteryChangeTime = batteryChangeTime;
        this.battery = battery;
        this.netType = netType;
        this.online = online;
        this.statusChangeTime = statusChangeTime;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getBatteryChangeTime() {
        return batteryChangeTime;
    }

    public void setBatteryChangeTime(Date batteryChangeTime) {
        this.batteryChangeTime = batteryChangeTime;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getStatusChangeTime() {
        return statusChangeTime;
    }

    public void setStatusChangeTime(long statusChangeTime) {
        this.statusChangeTime = statusChangeTime;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** The status of a device that has just reported its battery level. */
    public static DeviceStatus getBatteryStatus(String deviceId, int battery) {
        // One clock reading is used for batteryChangeTime, statusChangeTime, created and updated,
        // so all four match. The same Date object is passed as both batteryChangeTime and created.
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // The deviceId also fills the id field, so statuses built here for one device share an id.
        // online is set true, netType 0, and uploadFlag and deleted false. For example, device
        // "d1" with battery 80 gives id "d1", battery 80 and online true.
        return new DeviceStatus(deviceId, deviceId, date, battery, 0, true, now, date, now, false, false);
    }
}
