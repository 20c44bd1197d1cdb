/*
 * Distance units with the codes 0 for KM and 1 for Mile.
 */
package com.calrovia.ble.protocol.model;

public enum DistanceUnit {
    KM(0),
    Mile(1);

    public final int value;

    DistanceUnit(int value) {
        this.value = value;
    }
}
