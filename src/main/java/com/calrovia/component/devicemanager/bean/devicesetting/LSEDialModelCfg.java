/*
 * Mutable holder of one int type code that selects a dial mode; reads 0 until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 表盘模式配置
 */
public class LSEDialModelCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
