/*
 * Immutable event carrying one device address, set from the constructor's mac argument.
 */
package com.calrovia.sdk.ble.event.upgrade;

import com.calrovia.sdk.ble.event2.Event;

public class UpgradeAddress implements Event {

    public final String address;

    public UpgradeAddress(String mac) {
        this.address = mac;
    }

}
