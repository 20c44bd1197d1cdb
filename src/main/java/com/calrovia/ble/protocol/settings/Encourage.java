/*
 * Holds one encouragement target as plain fields; type is a bare int, so a code outside 1 to 3 is
 * stored without complaint.
 */
package com.calrovia.ble.protocol.settings;

/**
 * Encouragement when a target (1 steps, 2 distance, 3 calories) reaches value.
 */
public class Encourage {

    private int type;
    /**
     * Read in the unit of the target that type selects.
     */
    private int value;
    private boolean enable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnabled(boolean enable) {
        this.enable = enable;
    }
}
