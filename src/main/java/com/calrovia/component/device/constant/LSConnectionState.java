/*
 * Three states of a device connection: connecting, connected and disconnected.
 */
package com.calrovia.component.device.constant;

public enum LSConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECT
}
