/*
 * Holds one move reminder as plain fields filled through setters. Nothing here checks the times,
 * the days string or that sedentaryTime is positive, so those ranges are the caller's to keep.
 */
package com.calrovia.ble.protocol.settings;

/**
 * Reminder to move after sedentaryTime minutes still, between the hours on the days given.
 */
public class Sedentary {

    /**
     * A number set by the caller to tell one reminder from another; duplicates are not detected
     * here.
     */
    private int index;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private int sedentaryTime;
    /**
     * Stored as given, with no length or character check.
     */
    private String weeks;
    /**
     * Null until set; VibrationStyle.createCycle gives the repeating pattern used for reminders.
     */
    private VibrationStyle vibrationStyle;
    private boolean enable;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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

    public int getSedentaryTime() {
        return sedentaryTime;
    }

    public void setSedentaryTime(int sedentaryTime) {
        this.sedentaryTime = sedentaryTime;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public VibrationStyle getVibrationStyle() {
        return vibrationStyle;
    }

    public void setVibrationStyle(VibrationStyle vibrationStyle) {
        this.vibrationStyle = vibrationStyle;
    }

    public boolean getEnable() {
        return enable;
    }

    /**
     * Setter named setEnabled while the getter is getEnable; both use the same flag.
     */
    public void setEnabled(boolean enable) {
        this.enable = enable;
    }
}
