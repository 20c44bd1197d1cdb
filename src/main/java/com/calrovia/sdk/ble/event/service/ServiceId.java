/*
 * Holds one string id; unlike its neighbours it does not implement Event.
 */
package com.calrovia.sdk.ble.event.service;

public class ServiceId {

    public final String id;

    public ServiceId(String id) {
        this.id = id;
    }
}
