/*
 * Screen orientation choices with integer codes: landscape is 0 and portrait is 1.
 */
package com.calrovia.component.device.constant.setting;

public enum LSScreenDirection {

    Landscape(0x00), //Landscape
    Portrait(0x01);// Portrait

    public final int code;

    private LSScreenDirection(int code) {
        this.code = code;
    }
}
