/*
 * Holds a night mode on/off flag and a start and end time, each kept as a separate hour int and
 * minute int. The fields default to false and 0 until set and are stored exactly as given, so any
 * ranges or the order of start and end are left to whoever builds or reads the object.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 夜间模式配置
 */
public class NightModeCfg {

    private boolean open;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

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
}
