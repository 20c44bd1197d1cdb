/*
 * Event that wraps one PhoneMessage in a final field so it can be posted on the bus.
 */
package com.calrovia.sdk.ble.c.a.monitor;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.monitor.phone.PhoneMessage;

public class PhoneEvent implements Event {

    public final PhoneMessage message;

    public PhoneEvent(PhoneMessage message) {
        this.message = message;
    }
}
