/*
 * Records one device found by a scan: its MAC, advertised name, signal strength, manufacturer
 * data, company and vendor IDs, registration flag and device type. Every field but the MAC is set
 * through a setter and starts at its default of null, 0 or false. The class is Serializable, so
 * whole instances can be passed through Java serialization, and the enum field serializes by
 * constant name.
 */
package com.calrovia.sdk.ble.model;

import com.calrovia.sdk.ble.model.constant.LSBDeviceType;

import java.io.Serializable;

/**
 * 扫描到设备
 *
 */
@SuppressWarnings("WeakerAccess")
public class LSBScanDevice implements Serializable {
    protected       String        name;
    private String        manufacturerData;
    private         String        macAddress;
    /**
     * Any int is accepted here; the setter checks no range.
     */
    private         int           rssi;
    /**
     * Held as an int here, whereas LSBDevice keeps companyID and vendorID as Strings.
     */
    private         int           companyID;
    private         int           vendorID;
    private         boolean       isRegister;
    private LSBDeviceType deviceType;

    public String getManufacturerData() {
        return manufacturerData;
    }

    public void setManufacturerData(String manufacturerData) {
        this.manufacturerData = manufacturerData;
    }

    /**
     * Unlike LSBDeviceInfo, this constructor does not validate the address, and setMacAddress can
     * later replace it with any value.
     */
    public LSBScanDevice(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getCompanyID() {
        return companyID;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public LSBDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(LSBDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "LSBScanDevice{" +
                "name='" + name + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", rssi=" + rssi +
                ", companyID=" + companyID +
                ", vendorID=" + vendorID +
                ", isRegister=" + isRegister +
                ", deviceType=" + deviceType +
                ", manufacturerData='" + manufacturerData + '\'' +
                '}';
    }
}
