/*
 * Immutable event wrapping one LSBDevice reference; the constructor performs no copy or
 * validation.
 */
package com.calrovia.sdk.ble.event.device;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.model.LSBDevice;

public class DeviceFound implements Event {

    public final LSBDevice device;

    public DeviceFound(LSBDevice device) {
        this.device = device;
    }

}
