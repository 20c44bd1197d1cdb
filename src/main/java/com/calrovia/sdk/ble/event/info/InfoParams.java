package com.calrovia.sdk.ble.event.info;

import com.calrovia.sdk.ble.channel.data.DeviceInfoType;
import com.calrovia.sdk.ble.event2.Event;

/**
 * Request for the device info type in params, for a key and mac.
 */
public class InfoParams implements Event {

    public final String key;
    public final String mac;
    public final DeviceInfoType params;

    public InfoParams(String key, String mac, DeviceInfoType params) {
        this.key = key;
        this.mac = mac;
        this.params = params;
    }

}
