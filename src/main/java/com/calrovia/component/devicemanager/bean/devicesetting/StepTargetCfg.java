/*
 * Mutable holder of the daily step target as an int; reads 0 until set.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

/**
 * 目标步数配置
 */
public class StepTargetCfg {

    private int step;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
