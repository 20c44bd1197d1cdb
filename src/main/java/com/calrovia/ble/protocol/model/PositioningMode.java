/*
 * Positioning modes with the codes 0 to 3 in declaration order.
 */
package com.calrovia.ble.protocol.model;

public enum PositioningMode {
    Manual(0),
    AutoIdentify(1),
    GpsConnectSucceed(2),
    GpsConnectFail(3);

    public final int value;

    PositioningMode(int value) {
        this.value = value;
    }
}
