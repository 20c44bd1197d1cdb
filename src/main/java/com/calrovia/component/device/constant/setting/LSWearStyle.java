package com.calrovia.component.device.constant.setting;

/**
 * Which wrist the device is worn on, with its device code.
 */
public enum LSWearStyle {

    Left(0x00),// worn on the left
	Right(0x01); //worn on the right

    public final int code;

    private LSWearStyle(int code) {
        this.code = code;
    }
}
