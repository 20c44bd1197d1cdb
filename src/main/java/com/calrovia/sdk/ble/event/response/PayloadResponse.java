/*
 * Immutable response holding one BatteryInfo reference, stored as passed without copying or
 * validation.
 */
package com.calrovia.sdk.ble.event.response;

import com.calrovia.ble.protocol.healthdata.BatteryInfo;
import com.calrovia.sdk.ble.event2.Event;

public class PayloadResponse implements Event {

    public final BatteryInfo payload;

    public PayloadResponse(BatteryInfo payload) {
        this.payload = payload;
    }

}
