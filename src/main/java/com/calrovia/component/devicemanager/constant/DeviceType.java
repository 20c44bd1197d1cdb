/*
 * Four device classes; Device.getDeviceType maps product type codes "01", "02", "04" and "08" onto
 * them, in that order.
 */
package com.calrovia.component.devicemanager.constant;

/**
 * 搜索到的设备类别
 */
public enum DeviceType {
    WEIGHT,
    FAT_SCALE,
    PEDOMETER,
    BLOOD_PRESSURE
}
