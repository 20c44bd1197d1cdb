/*
 * Immutable event holding one BasePacket reference; the packet is stored as passed, not copied.
 */
package com.calrovia.sdk.ble.event.service;

import com.calrovia.sdk.ble.connect.packet.BasePacket;
import com.calrovia.sdk.ble.event2.Event;

public class ServiceChange implements Event {

    public final BasePacket packet;

    public ServiceChange(BasePacket packet) {
        this.packet = packet;
    }

}
