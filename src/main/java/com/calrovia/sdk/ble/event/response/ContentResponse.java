package com.calrovia.sdk.ble.event.response;

import com.calrovia.ble.protocol.model.WeightUnit;
import com.calrovia.sdk.ble.event2.Event;

/**
 * Event pairing a name with a WeightUnit; both references are stored unchecked and may be null.
 */
public class ContentResponse implements Event {

    public final WeightUnit content;
    public final String name;

    public ContentResponse(String name, WeightUnit content) {
        this.name = name;
        this.content = content;
    }

}
