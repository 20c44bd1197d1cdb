/*
 * Device models with their codes; LSBleProtocolImpl takes the code as its starting protocol
 * version and as the device version for framing.
 */
package com.calrovia.ble.protocol.model;

public enum DeviceModel {

    None(0),

    Standard(150),
    StandardWeightScale(151),
    StandardBlood(152),

    A2(200),

    A3(300),

    Wechat(400),

    A5(500),
    ANCS(503),
    A5CacheUpgrade(100),
    A5Upgrade(101),

    A6_SCALE(601);

    public final int value;

    DeviceModel(int value) {
        this.value = value;
    }
}
