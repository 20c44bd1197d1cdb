package com.calrovia.sdk.ble.event.info;

import com.calrovia.sdk.ble.channel.data.DeviceInfoType;
import com.calrovia.sdk.ble.event2.Event;

/**
 * Request for a device info type, for a key and mac.
 */
public class InfoParams implements Event {

    public final String key;
    public final String mac;
    public final DeviceInfoType infoType;

    public InfoParams(String key, String mac, DeviceInfoType infoType) {
        this.key = key;
        this.mac = mac;
        this.infoType = infoType;
    }

}
