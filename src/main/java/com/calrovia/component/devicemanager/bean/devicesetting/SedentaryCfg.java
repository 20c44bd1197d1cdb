/*
 * Holds a sedentary reminder: an enable flag, a start and end time split into hour and minute
 * ints, a reminder interval and a string of weekdays. Every value is stored exactly as given, and
 * the defaults are false, 0 and null until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 久坐提醒配置：时段、提醒间隔（分钟）与星期（"1111100"，周一到周日）
 */
public class SedentaryCfg {

    private boolean enable;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * The reminder interval in minutes, an int defaulting to 0 until set.
     */
    private int sedentaryTime;
    /**
     * One character per weekday starting with Monday: in "1111100", the '1' at positions 0 to 4
     * turns on Monday through Friday, and the two '0's leave Saturday and Sunday off.
     */
    private String weeks;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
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
}
