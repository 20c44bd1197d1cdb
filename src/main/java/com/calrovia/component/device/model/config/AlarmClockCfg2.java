/*
 * Holds one alarm's settings as a mutable bean: a slot index, an on/off flag, a repeat-days
 * string, a start hour and minute, a label and an optional vibration pattern. Every setter stores
 * its argument unchanged and every getter returns the stored value, so no range checks happen here
 * and hour and minute are plain ints.
 */
package com.calrovia.component.device.model.config;

/**
 * @Description 闹钟
 */
public class AlarmClockCfg2 extends BaseCfg {

    /**
     * Slot number for this alarm; it is stored as given, with no bounds check.
     */
    private int index;

    private boolean enabled;

    /**
     * Repeat days are kept as a string that this class neither parses nor checks.
     */
    private String weeks;

    private int startHour;
    private int startMin;

    private String label;

    /**
     * toString includes this field, and shows it as null when it is left unset.
     */
    private VibrationStyle vibrationStyle;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public VibrationStyle getVibrationStyle() {
        return vibrationStyle;
    }

    public void setVibrationStyle(VibrationStyle vibrationStyle) {
        this.vibrationStyle = vibrationStyle;
    }


    @Override
    public String toString() {
        // String fields print inside single quotes, so an unset label shows as label='null'.
        return "LSAlarmClockCfg{" +
                "index=" + index +
                ", weeks='" + weeks + '\'' +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", label='" + label + '\'' +
                ", vibrationStyle=" + vibrationStyle;
    }
}
