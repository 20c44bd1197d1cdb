/*
 * Mutable holder for what a device reports about itself and its hr schedule; setters store values
 * without checks, and toString prints every field.
 */
package com.calrovia.ble.protocol.model2;

public class DeviceInfo2 {

    /**
     * Write-only here: no getter exists, so mac is read only by toString.
     */
    private String mac;
    private String model;
    private String softVer;
    private String hardVer;
    /**
     * Flag for the hr window given by the four hour and minute fields below; those fields keep
     * their values even when the flag is false.
     */
    private boolean openHR;
    /**
     * The window fields default to 0, so an unset window reads 00:00 to 00:00; no range is
     * checked, so values such as 25 or -1 are stored as given.
     */
    private int hrStartHour;
    private int hrStartMin;
    private int hrEndHour;
    private int hrEndMin;
    /**
     * Defaults to 0 and takes any int, negative values included.
     */
    private int gmtOffset;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getHardVer() {
        return hardVer;
    }

    public void setHardVer(String hardVer) {
        this.hardVer = hardVer;
    }

    public boolean isOpenHR() {
        return openHR;
    }

    public void setOpenHR(boolean openHR) {
        this.openHR = openHR;
    }

    public int getHrStartHour() {
        return hrStartHour;
    }

    public void setHrStartHour(int hrStartHour) {
        this.hrStartHour = hrStartHour;
    }

    public int getHrStartMin() {
        return hrStartMin;
    }

    public void setHrStartMin(int hrStartMin) {
        this.hrStartMin = hrStartMin;
    }

    public int getHrEndHour() {
        return hrEndHour;
    }

    public void setHrEndHour(int hrEndHour) {
        this.hrEndHour = hrEndHour;
    }

    public int getHrEndMin() {
        return hrEndMin;
    }

    public void setHrEndMin(int hrEndMin) {
        this.hrEndMin = hrEndMin;
    }

    public int getGmtOffset() {
        return gmtOffset;
    }

    public void setGmtOffset(int gmtOffset) {
        this.gmtOffset = gmtOffset;
    }

    @Override
    public String toString() {
        // The label reads LBTDeviceInfo rather than the class name, which matters when searching
        // logs.
        return "LBTDeviceInfo{" +
                "mac='" + mac + '\'' +
                ", model='" + model + '\'' +
                ", softVer='" + softVer + '\'' +
                ", hardVer='" + hardVer + '\'' +
                ", openHR=" + openHR +
                ", hrStartHour=" + hrStartHour +
                ", hrStartMin=" + hrStartMin +
                ", hrEndHour=" + hrEndHour +
                ", hrEndMin=" + hrEndMin +
                ", gmtOffset=" + gmtOffset +
                '}';
    }
}
