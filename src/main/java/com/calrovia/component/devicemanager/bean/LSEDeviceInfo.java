package com.calrovia.component.devicemanager.bean;

import com.calrovia.component.device.constant.LSDeviceType;
import com.calrovia.component.device.model.ScanDevice;

/**
 * A device found by a scan, as the device manager hands it to the screens.
 */
public class LSEDeviceInfo {

    private String deviceName;
    private String macAddress;
    private LSDeviceType deviceType;
    private int rssi;
    private int vendorId;

    public LSEDeviceInfo() {
    }

    public LSEDeviceInfo(ScanDevice scanDevice) {
        this.deviceName = scanDevice.getName();
        this.macAddress = scanDevice.getMacAddress();
        this.deviceType = scanDevice.getDeviceType();
        this.rssi = scanDevice.getRssi();
        this.vendorId = scanDevice.getVendorId();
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
}
