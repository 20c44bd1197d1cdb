/*
 * Immutable event holding a copy of a ConnectionState's key, raw status code, index and mapped
 * connection status.
 */
package com.calrovia.sdk.ble.event.connection;

import com.calrovia.sdk.ble.connect.task.ConnectStatus;
import com.calrovia.sdk.ble.event2.Event;

public class ConnectionInfo implements Event {

    public final int code;
    public final int index;
    public final String key;
    public final ConnectStatus state;

    /**
     * Copies fields only; a null connectionState throws NullPointerException.
     */
    public ConnectionInfo(ConnectionState connectionState) {
        this.key = connectionState.key;
        this.code = connectionState.code;
        this.index = connectionState.index;
        this.state = connectionState.state;
    }

}
