/*
 * Immutable event reporting an int code for one pairing address; values are stored without
 * validation.
 */
package com.calrovia.sdk.ble.event.pair;

import com.calrovia.sdk.ble.event2.Event;

public class PairResult implements Event {

    public final int code;
    public final String address;

    public PairResult(String address, int code) {
        this.address = address;
        this.code = code;
    }

}
