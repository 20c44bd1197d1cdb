/*
 * Adds a battery level and a charging flag to the common measurement fields.
 */
package com.calrovia.component.device.model.data;

/**
 * Battery level (percent) of a device and whether it charges.
 */
public class LSBatteryInfo extends LSMeasureData {

    private int battery;
    private boolean charging;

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
        // Appends the base fields after the closing brace, giving for example
        // LSBatteryInfo{battery=80, charging=true}deviceId='d1', measurementTime=0, gmtOffset=0.
        return "LSBatteryInfo{" +
                "battery=" + battery +
                ", charging=" + charging +
                '}' + super.toString();
    }
}
