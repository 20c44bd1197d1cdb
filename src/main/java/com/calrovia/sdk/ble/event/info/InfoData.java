/*
 * Immutable event pairing a string key and an int code with one LSBInfoData result; the
 * constructor stores all three unchecked.
 */
package com.calrovia.sdk.ble.event.info;

import com.calrovia.sdk.ble.event2.Event;
import com.calrovia.sdk.ble.model.LSBInfoData;

public class InfoData implements Event {

    public final int code;
    public final String key;
    public final LSBInfoData data;

    public InfoData(String key, int code, LSBInfoData data) {
        this.key = key;
        this.code = code;
        this.data = data;
    }

}
