/*
 * Event that pairs a CallState with an address string in final fields, for posting on the SDK
 * event bus.
 */
package com.calrovia.sdk.ble.c.a.monitor;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.monitor.phone.CallState;

public class PhoneAddressEvent implements Event {

    public final CallState state;
    public final String address;

    public PhoneAddressEvent(CallState state, String address) {
        this.state = state;
        this.address = address;
    }
}
