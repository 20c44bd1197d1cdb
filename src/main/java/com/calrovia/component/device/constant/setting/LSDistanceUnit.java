/*
 * Distance units, each with an integer code held in its public code field.
 */
package com.calrovia.component.device.constant.setting;

/**
 * Distance Unit
 */
public enum LSDistanceUnit {

    KM(0x00),//kilometer
    MILE(0x01);// Mile

    public final int code;

    private LSDistanceUnit(int code) {
        this.code = code;
    }
}
