/*
 * Mutable bean describing a vibration pattern, held by the alarm, reminder and inactivity configs:
 * a start delay, a duration, a mode enum and two intensity levels. Unlike those configs, it does
 * not extend BaseCfg.
 */
package com.calrovia.component.device.model.config;

import com.calrovia.component.device.constant.setting.LSVibrationMode;

public class VibrationStyle {

    /**
     * 开始震动前的延迟
     */
    private int delay;

    /**
     * Duration and both intensities are plain ints stored without range checks, and this class
     * gives intensity1 and intensity2 no separate meaning.
     */
    private int duration;
    private LSVibrationMode mode;
    private int intensity1;
    private int intensity2;

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public LSVibrationMode getMode() {
        return mode;
    }

    public void setMode(LSVibrationMode mode) {
        this.mode = mode;
    }

    public int getIntensity1() {
        return intensity1;
    }

    public void setIntensity1(int intensity1) {
        this.intensity1 = intensity1;
    }

    public int getIntensity2() {
        return intensity2;
    }

    public void setIntensity2(int intensity2) {
        this.intensity2 = intensity2;
    }

    @Override
    public String toString() {
        // A null mode prints as mode=null.
        return "LSVibrationStyle{" +
                "delay=" + delay +
                ", duration=" + duration +
                ", mode=" + mode +
                ", intensity1=" + intensity1 +
                ", intensity2=" + intensity2 +
                '}';
    }
}
