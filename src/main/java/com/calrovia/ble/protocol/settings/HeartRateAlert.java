/*
 * Holds the alert bounds and its on flag as plain fields; nothing checks that min is below max or
 * that either is positive, so callers must keep that order.
 */
package com.calrovia.ble.protocol.settings;

/**
 * Alert when the heart rate leaves min to max.
 */
public class HeartRateAlert {

    private int min;
    private int max;
    private boolean enable;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnabled(boolean enable) {
        this.enable = enable;
    }
}
