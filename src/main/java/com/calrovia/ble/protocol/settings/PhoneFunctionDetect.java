package com.calrovia.ble.protocol.settings;

/**
 * A phone function the band may use (1: GPS) and whether it is on.
 */
public class PhoneFunctionDetect {

    /**
     * Only 1 (GPS) is named, but the field takes any int.
     */
    private int type;
    private boolean enable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
