/*
 * Immutable event whose only field, address, is stored exactly as passed.
 */
package com.calrovia.sdk.ble.event.upgrade;

import com.calrovia.sdk.ble.event2.Event;

public class UpgradeKey implements Event {

    public final String address;

    public UpgradeKey(String address) {
        this.address = address;
    }

}
