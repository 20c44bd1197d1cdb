/*
 * Pairs a band sport type number with a flag for whether it is shown.
 */
package com.calrovia.component.devicemanager.bean;

/**
 * 手环上的一项运动及是否显示
 */
public class SportType {

    private int sportsType;
    private boolean enable;

    public SportType() {
    }

    /**
     * Takes the type number first and the shown flag second. The no-arg form defaults to false.
     */
    public SportType(int sportsType, boolean enable) {
        this.sportsType = sportsType;
        this.enable = enable;
    }

    public int getSportsType() {
        return sportsType;
    }

    public void setSportsType(int sportsType) {
        this.sportsType = sportsType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
