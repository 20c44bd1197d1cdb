/*
 * Immutable pairing event with address, LSBPairStatus, an int code and an optional LSBPairHandler;
 * two shorter constructors delegate to the full one.
 */
package com.calrovia.sdk.ble.event.pair;

import com.calrovia.sdk.ble.callback.LSBPairHandler;
import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.model.constant.LSBPairStatus;

public class PairEvent implements Event {

    public final int code;
    public final String address;
    public final LSBPairHandler handler;
    public final LSBPairStatus status;

    /**
     * Code-only form: handler is left null.
     */
    public PairEvent(String address, LSBPairStatus state, int code) {
        this(address, state, code, null);
    }

    /**
     * Handler form: code defaults to 0.
     */
    public PairEvent(String address, LSBPairStatus state, LSBPairHandler handler) {
        this(address, state, 0, handler);
    }

    /**
     * All four fields are stored as given, with no null checks.
     */
    public PairEvent(String address, LSBPairStatus status, int code, LSBPairHandler handler) {
        this.address = address;
        this.status = status;
        this.code = code;
        this.handler = handler;
    }

}
