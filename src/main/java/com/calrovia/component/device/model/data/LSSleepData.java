/*
 * Adds a sample interval, a hex text of levels and the device's model and versions to the common
 * measurement fields.
 */
package com.calrovia.component.device.model.data;

/**
 * Sleep levels a band recorded: one level per timeOffset seconds from the measurement time, as hex pairs.
 */
public class LSSleepData extends LSMeasureData {

    /**
     * An int, while measurementTime in the base class is a long.
     */
    private int timeOffset;
    /**
     * Stored as given; nothing here checks its length or characters.
     */
    private String hexString;
    /**
     * The model and versions travel with the data but are left out of toString.
     */
    private String model;
    private String softwareVersion;
    private String hardwareVersion;

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public String getHexString() {
        return hexString;
    }

    public void setHexString(String hexString) {
        this.hexString = hexString;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    @Override
    public String toString() {
        // Prints only timeOffset and hexString, then the base fields after the closing brace.
        return "LSSleepData{" +
                "timeOffset=" + timeOffset +
                ", hexString=" + hexString +
                '}' + super.toString();
    }
}
