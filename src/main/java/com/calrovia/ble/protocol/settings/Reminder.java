/*
 * Ties one notification kind to how the band vibrates for it and whether it is on; the fields
 * start null, null and false until set.
 */
package com.calrovia.ble.protocol.settings;

import com.calrovia.ble.protocol.model.NotificationType;

/**
 * Reminder of a kind of notification (call, message app) on the band.
 */
public class Reminder {

    private NotificationType target;
    /**
     * VibrationStyle.createCycle builds the repeating pattern meant for reminders.
     */
    private VibrationStyle vibrationStyle;
    private boolean enable;

    public NotificationType getTarget() {
        return target;
    }

    public void setTarget(NotificationType target) {
        this.target = target;
    }

    public VibrationStyle getVibrationStyle() {
        return vibrationStyle;
    }

    public void setVibrationStyle(VibrationStyle vibrationStyle) {
        this.vibrationStyle = vibrationStyle;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnabled(boolean enable) {
        this.enable = enable;
    }
}
