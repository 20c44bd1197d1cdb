/*
 * Immutable event that holds one LSBDevice reference, stored as passed without copying or null
 * checks.
 */
package com.calrovia.sdk.ble.event.device;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.model.LSBDevice;

public class DeviceChanged implements Event {

    public final LSBDevice device;

    public DeviceChanged(LSBDevice device) {
        this.device = device;
    }

}
