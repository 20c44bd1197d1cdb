/*
 * Immutable event carrying a single device mac string, stored exactly as passed.
 */
package com.calrovia.sdk.ble.event.connection;

import com.calrovia.sdk.ble.event2.Event;

public class ConnectionMac implements Event {

    public final String mac;

    public ConnectionMac(String mac) {
        this.mac = mac;
    }

}
