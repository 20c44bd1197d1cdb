/*
 * Immutable event linking a device address, stored in the key field, to one CharacteristicId kept
 * in command.
 */
package com.calrovia.sdk.ble.event.info;

import com.calrovia.sdk.ble.device.gatt.CharacteristicId;
import com.calrovia.sdk.ble.event2.Event;

public class InfoRecord implements Event {

    public final String key;
    public final CharacteristicId command;

    public InfoRecord(String address, CharacteristicId command) {
        this.key = address;
        this.command = command;
    }

}
