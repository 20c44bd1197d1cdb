/*
 * Mutable bean for an inactivity reminder: an index, an on/off flag, an active window given as
 * start and end hour and minute, a reminder interval, a repeat-days string and an optional
 * vibration pattern. The setters store values unchanged, with no range or ordering checks.
 */
package com.calrovia.component.device.model.config;

public class SedentaryCfg2 extends BaseCfg {

    private int index;

    /**
     * Inactive: 不开启久坐提醒
     * <p>
     * Active: 开启久坐提醒
     */
    private boolean enabled;

    /**
     * The window is four separate ints; nothing checks that the start precedes the end or that
     * hours fall within 0 to 23.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    /**
     * 时间间隔
     */
    private int sedentaryTime;

    /**
     * 重复星期
     */
    private String weeks;

    /**
     * toString prints this field, and a null value is shown as null.
     */
    private VibrationStyle vibrationStyle;

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public int getEndMin() {
        return endMin;
    }

    /**
     * The interval is stored as given, and zero or negative values are accepted.
     */
    public void setSedentaryTime(int sedentaryTime) {
        this.sedentaryTime = sedentaryTime;
    }

    public int getSedentaryTime() {
        return sedentaryTime;
    }

    /**
     * Stores the repeat-days string by reference without parsing it; null is accepted, and
     * toString then prints weeks='null'.
     */
    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setVibrationStyle(VibrationStyle vibrationStyle) {
        this.vibrationStyle = vibrationStyle;
    }

    public VibrationStyle getVibrationStyle() {
        return vibrationStyle;
    }

    /**
     * Prints null if vibrationStyle is null.
     */
    @Override
    public String toString() {
        // Lists all nine fields in declaration order, with the flag under the key enable and weeks
        // wrapped in single quotes.
        return "LSSedentaryCfg{" +
                "index=" + index +
                ", enable=" + enabled +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", endHour=" + endHour +
                ", endMin=" + endMin +
                ", sedentaryTime=" + sedentaryTime +
                ", weeks='" + weeks + '\'' +
                ", vibrationStyle=" + vibrationStyle +
                '}';
    }
}
