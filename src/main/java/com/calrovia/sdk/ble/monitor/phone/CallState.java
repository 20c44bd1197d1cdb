/*
 * Names the three phone call states that PhoneCentre.pushCallState carries in its events.
 */
package com.calrovia.sdk.ble.monitor.phone;

public enum CallState
{
    CALL_STATE_IDLE, CALL_STATE_OFFHOOK, CALL_STATE_RINGING
}
