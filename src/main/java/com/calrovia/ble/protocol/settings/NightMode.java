/*
 * Holds the dark-screen window as separate start and end hour and minute ints plus an on flag.
 * Nothing validates the fields or their order, so an end earlier than the start is kept as given.
 */
package com.calrovia.ble.protocol.settings;

/**
 * Hours in which the band keeps its screen dark.
 */
public class NightMode {

    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private boolean enable;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * Named getOpen but returns the flag that setEnabled writes, so both refer to one state.
     */
    public boolean getOpen() {
        return enable;
    }

    public void setEnabled(boolean enable) {
        this.enable = enable;
    }
}
