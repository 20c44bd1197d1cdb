package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Makes a bound device the user's active one.
 */
public class SetActiveDeviceRequest extends BaseBusinessLogicRequest {

    /**
     * The key order and names follow the server's parameters.
     */
    public SetActiveDeviceRequest(String deviceId, long userId) {
        addStringValue("deviceId", deviceId);
        addLongValue("userId", userId);
    }
}
