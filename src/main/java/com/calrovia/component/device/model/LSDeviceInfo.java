/*
 * Plain mutable holder with no checks; each field starts null until a constructor or setter sets
 * it.
 */
package com.calrovia.component.device.model;

import com.calrovia.component.device.constant.LSDeviceType;
import com.calrovia.component.device.model.setting.DeviceSetting2;

import java.util.List;

/**
 * A device the device component knows: its id (broadcast id), address, name, model, versions and kind.
 */
public class LSDeviceInfo {

    private String id;
    private String macAddress;
    private String name;
    private String model;
    /**
     * These are named softVersion and hardVersion here but softwareVersion and hardwareVersion in
     * DeviceInfo2, so copying between the two classes must pair them by hand.
     */
    private String softVersion;
    private String hardVersion;
    /**
     * companyID and vendorID are stored as given, with no format check.
     */
    private String companyID;
    private String vendorID;
    /**
     * Null until set, since neither constructor fills it.
     */
    private LSDeviceType deviceType;
    /** The settings this model and firmware support. */
    private List<DeviceSetting2> functions;

    public LSDeviceInfo() {
    }

    /**
     * Sets only id and macAddress; name, model, the versions, the IDs, the type and functions all
     * stay null.
     */
    public LSDeviceInfo(String id, String macAddress) {
        this.id = id;
        this.macAddress = macAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getVendorID() {
        return vendorID;
    }

    public void setVendorID(String vendorID) {
        this.vendorID = vendorID;
    }

    public LSDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(LSDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; the
     * result may be null.
     */
    public List<DeviceSetting2> getFunctions() {
        return functions;
    }

    /**
     * Keeps the given reference without copying it, and accepts null.
     */
    public void setFunctions(List<DeviceSetting2> functions) {
        this.functions = functions;
    }
}
