package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Tells the server when the device last handed over data.
 */
public class SyncDeviceLastTimeRequest extends BaseBusinessLogicRequest {

    public SyncDeviceLastTimeRequest(String deviceId, long userId) {
        addStringValue("deviceId", deviceId);
        addLongValue("userId", userId);
        // The time is the phone clock in milliseconds since the epoch, taken when the request
        // object is built.
        addLongValue("lastTime", System.currentTimeMillis());
    }
}
