/*
 * Mutable bean for a do-not-disturb window: an on/off flag plus start and end times, each split
 * into an hour and a minute.
 */
package com.calrovia.component.device.model.config;

public class NightModeCfg2 extends BaseCfg {


    /**
     * Inactive: 不开启勿扰模式
     * <p>
     * Active: 开启勿扰模式
     */
    private boolean enabled;

    /**
     * The four times are separate ints with no range check, and nothing here requires the end to
     * come after the start, so a window of startHour 22, startMinute 0, endHour 7, endMinute 0 is
     * stored as is.
     */
    private int startHour;
    private int startMinute;

    private int endHour;
    private int endMinute;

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

    @Override
    public String toString() {
        // The flag is printed under the key enable.
        return "LSNightModeCfg{" +
                "enable=" + enabled +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
