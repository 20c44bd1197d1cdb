/*
 * Switch modes with the codes 0 for Close, 1 for Open and 2 for Intelligent.
 */
package com.calrovia.ble.protocol.model;

public enum SwitchMode {
    Close(0),
    Open(1),
    Intelligent(2);

    public final int value;

    SwitchMode(int value) {
        this.value = value;
    }
}
