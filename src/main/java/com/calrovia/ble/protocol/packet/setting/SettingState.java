/*
 * Mutable setting state made of a mode, a status number and an enabled flag.
 */
package com.calrovia.ble.protocol.packet.setting;

public class SettingState {

    private int mode;
    private int status;
    private boolean enabled;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True only when mode is 0; mode has no getter, so this test is its only read.
     */
    public boolean isDefaultMode() {
        return mode == 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
