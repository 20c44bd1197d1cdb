/*
 * Mutable holder of one int type code for screen direction; reads 0 until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 屏幕方向（佩戴手）配置
 */
public class ScreenDirectionCfg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
