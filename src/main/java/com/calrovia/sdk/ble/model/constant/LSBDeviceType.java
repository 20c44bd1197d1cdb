/*
 * Device categories, each carrying a fixed two-digit code string, from "00" for UNKNOWN to "09"
 * for KITCHEN_SCALE, exposed as the public final field value.
 */
package com.calrovia.sdk.ble.model.constant;

public enum LSBDeviceType {
    /**
     * unknown 设备
     */
    UNKNOWN("00"),
    /**
     * 体重仪类型
     */
    WEIGHT_SCALE("01"),
    /**
     * 体脂仪
     */
    FAT_SCALE("02"),
    /**
     * 身高尺
     */
    HEIGHT_RULER("03"),
    /**
     * 计步器
     */
    PEDOMETER("04"),
    /**
     * 腰围尺
     */
    WAIST_RULER("05"),
    /**
     * 血糖仪
     */
    GLUCOSE_METER("06"),
    /**
     * 体温枪
     */
    THERMOMETER("07"),
    /**
     * 血压计
     */
    SPHYGMOMANOMETER("08"),
    /**
     * 厨房称
     */
    KITCHEN_SCALE("09");

    /**
     * The leading zero is part of each code, so the value is held as a String rather than an int.
     */
    public final String value;

    LSBDeviceType(String value) {
        this.value = value;
    }

}
