/*
 * Device models that can be searched for by type; the constants carry no data.
 */
package com.calrovia.component.devicemanager.constant;

/**
 * 按型号搜索设备的类型
 */
public enum LSESearchDeviceType {
    MamboMid,
    Mambo3,
    S5Mini,
    InterConnection
}
