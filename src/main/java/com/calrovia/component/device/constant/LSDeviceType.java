/*
 * Device kinds, each tagged with a two-character string held in the public value field.
 */
package com.calrovia.component.device.constant;

public enum LSDeviceType {
    UNKNOWN("00"),
    WEIGHT_SCALE("01"),
    FAT_SCALE("02"),
    WRIST_BAND("04"),
    SPHYGMOMANOMETER("08");

    public final String value;

    private LSDeviceType(String value){
        this.value = value;
    }
}
