/*
 * Immutable event carrying one string key, stored as passed.
 */
package com.calrovia.sdk.ble.event.push;

import com.calrovia.sdk.ble.event2.Event;

public class PushKey implements Event {

    public final String key;

    public PushKey(String key) {
        this.key = key;
    }

}
