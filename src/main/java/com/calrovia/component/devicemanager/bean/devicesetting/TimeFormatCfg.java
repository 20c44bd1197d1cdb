/*
 * Mutable holder of one int type code that picks 12- or 24-hour time; reads 0 until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 时间格式配置（12/24小时）
 */
public class TimeFormatCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
