/*
 * Immutable event carrying one device address string, stored exactly as given.
 */
package com.calrovia.sdk.ble.event.service;

import com.calrovia.sdk.ble.event2.Event;

public class ServiceAddress implements Event {

    public final String address;

    public ServiceAddress(String address) {
        this.address = address;
    }

}
