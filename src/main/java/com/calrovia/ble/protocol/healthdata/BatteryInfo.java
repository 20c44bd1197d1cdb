/*
 * Holds one battery reading for a device: its address, the battery value and whether it is
 * charging. Each field has a plain getter and setter, and toString prints all three for logging.
 */
package com.calrovia.ble.protocol.healthdata;

/**
 * battery info
 */
public class BatteryInfo {

    private String deviceAddress;
    /**
     * Stored exactly as the caller sets it, with no range check.
     */
    private int battery;
    private boolean charging;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isCharging() {
        return charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    @Override
    public String toString() {
        return "LBPBatteryInfo{" +
                "deviceAddress='" + deviceAddress + '\'' +
                ", battery=" + battery +
                ", isCharging=" + charging +
                '}';
    }
}
