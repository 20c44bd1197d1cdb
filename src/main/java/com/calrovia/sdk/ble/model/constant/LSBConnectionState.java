/*
 * The three connection phases a device can be reported in: connecting, connected and disconnected.
 */
package com.calrovia.sdk.ble.model.constant;

public enum LSBConnectionState {
    CONNECTING, CONNECTED, DISCONNECT
}
