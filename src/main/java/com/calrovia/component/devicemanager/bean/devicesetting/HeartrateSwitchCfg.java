/*
 * Mutable holder of one int type code for the heart rate detection switch; reads 0 until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 心率检测开关配置：检测方式
 */
public class HeartrateSwitchCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
