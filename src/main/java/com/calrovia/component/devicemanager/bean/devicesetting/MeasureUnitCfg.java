/*
 * Mutable holder of one int type code that selects a measurement unit; reads 0 until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 测量单位配置
 */
public class MeasureUnitCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
