/*
 * Immutable response event carrying one boolean enabled flag, with no other state.
 */
package com.calrovia.sdk.ble.event.response;

import com.calrovia.sdk.ble.event2.Event;

public class FlagResponse implements Event {

    public final boolean enabled;

    public FlagResponse(boolean enabled) {
        this.enabled = enabled;
    }

}
