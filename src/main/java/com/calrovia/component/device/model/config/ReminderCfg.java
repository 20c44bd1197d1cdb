/*
 * Mutable bean that switches one reminder type on or off and attaches an optional vibration
 * pattern to it.
 */
package com.calrovia.component.device.model.config;

import com.calrovia.component.device.constant.setting.LSReminderType;

public class ReminderCfg extends BaseCfg {

    /**
     * Which reminder these settings apply to; a null type prints as type=null in toString.
     */
    private LSReminderType type;
    /**
     * Inactive: 关闭此类型的提醒
     * <p>
     * Active: 开启此类型的提醒
     */
    private boolean enabled;
    /**
     * May be null, in which case toString prints vibrationStyle=null; otherwise it prints the
     * nested VibrationStyle's own string.
     */
    private VibrationStyle vibrationStyle;

    public LSReminderType getType() {
        return type;
    }

    public void setType(LSReminderType type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public VibrationStyle getVibrationStyle() {
        return vibrationStyle;
    }

    public void setVibrationStyle(VibrationStyle vibrationStyle) {
        this.vibrationStyle = vibrationStyle;
    }

    @Override
    public String toString() {
        return "LSReminderCfg{" +
                "type=" + type +
                ", enable=" + enabled +
                ", vibrationStyle=" + vibrationStyle +
                "}";
    }
}
