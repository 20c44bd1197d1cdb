/*
 * Wraps an LSDeviceInfo as an Event so it can be passed as a message; the field is final and set
 * once.
 */
package com.calrovia.component.device.b.info;

import com.calrovia.component.device.model.LSDeviceInfo;
import com.calrovia.sdk.ble.event2.Event;

/**
 * 用于传递 {@link LSDeviceInfo} 时作为消息载体
 */
public class DeviceInfoWrapper implements Event {

    public final LSDeviceInfo deviceInfo;

    public DeviceInfoWrapper(LSDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
