package com.calrovia.sdk.ble.c.a.monitor;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.monitor.phone.CallState;

/**
 * Event pairing a call state with a device address; both fields are set once in the constructor
 * and never change.
 */
public class PhoneAddressEvent implements Event {

    public final CallState device;
    public final String address;

    public PhoneAddressEvent(CallState device, String address) {
        this.device = device;
        this.address = address;
    }
}
