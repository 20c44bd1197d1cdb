/*
 * Holds one alarm as plain fields set one by one. Nothing here checks the index, hour, minute or
 * days string, so keeping them in range is up to whoever fills it.
 */
package com.calrovia.ble.protocol.settings;

/**
 * An alarm clock (or event reminder) of the band: its number from 1, text, time and days ("1111100", Monday first).
 */
public class AlarmClock {

    private int index;
    private String label;
    private int startHour;
    private int startMin;
    /**
     * Stored as given, with no length or character check, so a string that is not seven days long
     * passes through unchanged.
     */
    private String weeks;
    /**
     * Null until set; VibrationStyle.createWeak2Strong builds the pattern meant for alarm clocks.
     */
    private VibrationStyle vibrationStyle;
    private boolean enable;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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
     * Setter named setEnabled while the getter is getEnable; both read and write the same flag.
     */
    public void setEnabled(boolean enable) {
        this.enable = enable;
    }
}
