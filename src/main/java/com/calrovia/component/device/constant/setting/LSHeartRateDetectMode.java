package com.calrovia.component.device.constant.setting;

/**
 * The heart rate catch mode of the device
 */
public enum LSHeartRateDetectMode {

    Close(0x00),// HRD turned off
    Open(0x01);// HRD on

    public final int code;

    private LSHeartRateDetectMode(int code) {
        this.code = code;
    }
}
