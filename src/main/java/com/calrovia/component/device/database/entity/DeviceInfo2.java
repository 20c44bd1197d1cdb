/*
 * Plain holder for one DEVICE_INFO2 row, which DeviceInfo2Dao reads and writes through the
 * getters, the setters and the six-argument constructor.
 */
package com.calrovia.component.device.database.entity;

/**
 * A paired device as the device database keeps it: id, MAC address, name, versions and model.
 */
public class DeviceInfo2 {

    /**
     * Primary key of the row. DeviceInfo2Dao.hasKey treats null as no key, and the column is NOT
     * NULL, so an insert needs this field set.
     */
    private String deviceId;
    /**
     * Every field except deviceId may be null; the DAO leaves the matching columns NULL.
     */
    private String macAddress;
    private String name;
    private String softwareVersion;
    private String hardwareVersion;
    private String model;

    public DeviceInfo2() {
    }

    /**
     * The arguments follow the column order 0 to 5, which DeviceInfo2Dao.readEntity relies on when
     * it passes cursor columns by position.
     */
    public DeviceInfo2(String deviceId, String macAddress, String name, String softwareVersion, String hardwareVersion, String model) {
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.name = name;
        this.softwareVersion = softwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.model = model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
