/*
 * Wraps a scan result for display. The ScanDevice constructor copies the name, MAC, type, signal
 * strength and vendor id once. It also asks DeviceTypeResolver for the search family, so later
 * changes to the ScanDevice do not reach this object.
 */
package com.calrovia.component.devicemanager.bean;

import com.calrovia.component.device.constant.LSDeviceType;
import com.calrovia.component.device.model.ScanDevice;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.manager.convert.DeviceTypeResolver;

/**
 * A device found by a scan, as the device manager hands it to the screens.
 */
public class LSEDeviceInfo {

    private String deviceName;
    private String macAddress;
    private LSDeviceType deviceType;
    /**
     * The signal strength as it was at scan time. Nothing refreshes it after construction.
     */
    private int rssi;
    private int vendorId;
    /** The model family that a search by type matches (null for none of them). */
    private LSESearchDeviceType searchDeviceType;

    /**
     * A default instance leaves searchDeviceType null. The class has no setter for it, so only the
     * ScanDevice constructor can give it a value.
     */
    public LSEDeviceInfo() {
    }

    /**
     * Reads scanDevice right away, so passing null fails here. The search type is computed through
     * DeviceTypeResolver, not stored in ScanDevice itself.
     */
    public LSEDeviceInfo(ScanDevice scanDevice) {
        this.deviceName = scanDevice.getName();
        this.macAddress = scanDevice.getMacAddress();
        this.deviceType = scanDevice.getDeviceType();
        this.rssi = scanDevice.getRssi();
        this.vendorId = scanDevice.getVendorId();
        this.searchDeviceType = DeviceTypeResolver.toSearchDeviceType(scanDevice);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public LSDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(LSDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Read-only, so it stays as DeviceTypeResolver decided at construction.
     */
    public LSESearchDeviceType getSearchDeviceType() {
        return searchDeviceType;
    }
}
