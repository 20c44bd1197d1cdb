/*
 * Immutable event carrying one string key, set from the constructor's macAddress argument.
 */
package com.calrovia.sdk.ble.event.connection;

import com.calrovia.sdk.ble.event2.Event;

public class ConnectionKey implements Event {

    public final String key;

    public ConnectionKey(String macAddress) {
        this.key = macAddress;
    }

}
