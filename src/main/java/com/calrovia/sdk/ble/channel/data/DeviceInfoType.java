/*
 * Kinds of device information that DeviceInfoParser tags its parsed values with.
 */
package com.calrovia.sdk.ble.channel.data;

public enum DeviceInfoType {
    SoftVer,
    HardVer,
    Model,
    SystemID,
    Battery
}
