/*
 * Immutable response event giving the WeightUnit reported for a device address; both values are
 * stored as passed.
 */
package com.calrovia.sdk.ble.event.response;

import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.sdk.ble.event2.Event;

public class ContentResponse implements Event {

    public final WeightUnit unit;
    public final String address;

    public ContentResponse(String address, WeightUnit unit) {
        this.address = address;
        this.unit = unit;
    }

}
