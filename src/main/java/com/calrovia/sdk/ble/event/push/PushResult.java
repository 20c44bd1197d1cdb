/*
 * Immutable event pairing a push key with an int result code, unchecked.
 */
package com.calrovia.sdk.ble.event.push;

import com.calrovia.sdk.ble.event2.Event;

public class PushResult implements Event {

    public final String key;
    public final int code;

    public PushResult(String key, int code) {
        this.key = key;
        this.code = code;
    }

}
