/*
 * Lists three modes, NORMAL, OTA and PAIR, with no further data.
 */
package com.calrovia.sdk.ble.device.mode;

public enum Mode
{
    NORMAL, OTA, PAIR;
}
