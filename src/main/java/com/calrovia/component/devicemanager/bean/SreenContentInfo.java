/*
 * Pairs a screen content type number with a shown flag. The no-arg constructor leaves the flag
 * false.
 */
package com.calrovia.component.devicemanager.bean;

/**
 * 手环屏幕显示的一项内容及是否显示
 */
public class SreenContentInfo {

    private int type;
    private boolean state;

    public SreenContentInfo() {
    }

    public SreenContentInfo(int type, boolean state) {
        this.type = type;
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
