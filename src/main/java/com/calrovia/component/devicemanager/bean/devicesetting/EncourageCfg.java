/*
 * Holds one goal-reached setting: the goal type, whether it is on, and the target value.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 目标达成鼓励配置：类型（1步数，2距离，3卡路里）、开关与目标值
 */
public class EncourageCfg {

    private int type;
    private boolean open;
    /**
     * Stored as a plain int, with no check against the type.
     */
    private int value;

    public EncourageCfg() {
    }

    /**
     * The arguments go in as type, open, value. The no-arg form leaves the setting off, with
     * zeroes.
     */
    public EncourageCfg(int type, boolean open, int value) {
        this.type = type;
        this.open = open;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
