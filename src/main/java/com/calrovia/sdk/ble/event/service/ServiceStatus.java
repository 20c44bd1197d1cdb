/*
 * Immutable event pairing one BasePacket reference with a boolean success flag; both are stored as
 * passed.
 */
package com.calrovia.sdk.ble.event.service;

import com.calrovia.sdk.ble.connect.packet.BasePacket;
import com.calrovia.sdk.ble.event2.Event;

public class ServiceStatus implements Event {

    public final BasePacket packet;
    public final boolean success;

    public ServiceStatus(BasePacket packet, boolean success) {
        this.packet = packet;
        this.success = success;
    }

}
