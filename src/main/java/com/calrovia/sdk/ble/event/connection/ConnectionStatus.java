/*
 * Immutable event holding a reference to one ConnectRequest; the request is stored as passed, not
 * copied.
 */
package com.calrovia.sdk.ble.event.connection;

import com.calrovia.sdk.ble.connect.task.ConnectRequest;
import com.calrovia.sdk.ble.event2.Event;

public class ConnectionStatus implements Event {

    public final ConnectRequest request;

    public ConnectionStatus(ConnectRequest request) {
        this.request = request;
    }

}
