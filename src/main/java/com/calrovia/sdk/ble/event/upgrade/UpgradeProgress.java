/*
 * Immutable event reporting a float progress value for one device address; the value's range is
 * not checked here.
 */
package com.calrovia.sdk.ble.event.upgrade;

import com.calrovia.sdk.ble.event2.Event;

public class UpgradeProgress implements Event {

    public final String address;
    public final float progress;

    public UpgradeProgress(String address, float progress) {
        this.address = address;
        this.progress = progress;
    }

}
