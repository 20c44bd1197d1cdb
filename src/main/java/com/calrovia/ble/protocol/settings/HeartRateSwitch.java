/*
 * Holds one daily measuring window as plain hour and minute fields plus an on flag. The ends are
 * separate ints with no checks, so an end before the start is stored as is.
 */
package com.calrovia.ble.protocol.settings;

/**
 * When the band measures the heart rate.
 */
public class HeartRateSwitch {

    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private boolean enable;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public boolean getEnable() {
        return enable;
    }

    /**
     * Named setEnable, unlike the setEnabled used by the other settings here.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
