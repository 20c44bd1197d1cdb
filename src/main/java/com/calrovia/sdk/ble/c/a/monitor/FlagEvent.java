/*
 * Event with one final enabled flag, for posting on the SDK event bus.
 */
package com.calrovia.sdk.ble.c.a.monitor;

import com.calrovia.sdk.ble.event2.Event;

public class FlagEvent implements Event {

    public final boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
