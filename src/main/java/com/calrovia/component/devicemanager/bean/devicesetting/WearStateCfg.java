/*
 * Mutable holder of one int type code for how the device is worn; reads 0 until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 佩戴方式配置
 */
public class WearStateCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
