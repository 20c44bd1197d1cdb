/*
 * Screen orientations with the codes 0 for Landscape and 1 for Portrait.
 */
package com.calrovia.ble.protocol.model;

public enum ScreenOrientation {
    Landscape(0), Portrait(1)
    ;
    public final int value;
    ScreenOrientation(int value) {
        this.value = value;
    }
}
