/*
 * Mutable bean for a heart-rate alert during exercise: an on/off flag plus upper and lower bounds.
 */
package com.calrovia.component.device.model.config;

public class SportHeartRateAlertCfg extends BaseCfg {

    /**
     * Inactive: 不开启运动心率提醒
     * <p>
     * Active: 开启运动心率提醒
     */
    private boolean enabled;

    /**
     * The bounds are stored unchanged; nothing here keeps heartRateMin at or below heartRateMax,
     * so callers must keep them in order.
     */
    private int heartRateMax;
    private int heartRateMin;


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }

    public void setHeartRateMax(int heartRateMax) {
        this.heartRateMax = heartRateMax;
    }

    public int getHeartRateMin() {
        return heartRateMin;
    }

    public void setHeartRateMin(int heartRateMin) {
        this.heartRateMin = heartRateMin;
    }

    @Override
    public String toString() {
        // Prints the maximum before the minimum, following declaration order.
        return "LSSportHeartRateAlertCfg{" +
                "enable=" + enabled +
                ", heartRateMax=" + heartRateMax +
                ", heartRateMin=" + heartRateMin +
                '}';
    }
}
