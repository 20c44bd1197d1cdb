package com.calrovia.component.device.constant.setting;

/**
 * Vibration patterns; code values 0x00 to 0x04 follow declaration order.
 */
public enum LSVibrationMode {

    Continuously(0x00), // continuous vibration
    Intermittent(0x01), // intermittent vibration
    Weak2Strong(0x02),   // from weak to strong
    Strong2Weak(0x03),  // from strong to weak
    Cycle(0x04);  // cyclic vibration

    public final int code;

    private LSVibrationMode(int code) {
        this.code = code;
    }
}
