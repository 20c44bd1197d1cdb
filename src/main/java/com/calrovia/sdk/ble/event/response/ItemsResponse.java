/*
 * Immutable response holding a MeasureData list by reference; the list is not copied, so caller
 * changes remain visible.
 */
package com.calrovia.sdk.ble.event.response;

import com.calrovia.ble.protocol.healthdata.MeasureData;
import com.calrovia.sdk.ble.event2.Event;

import java.util.List;

public class ItemsResponse implements Event {

    public final List<MeasureData> items;

    public ItemsResponse(List<MeasureData> content) {
        this.items = content;
    }

}
