package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Binds a device to the user by the device id it was given.
 */
public class BindByDeviceIdRequest extends BaseBusinessLogicRequest {

    /**
     * The keys "deviceId" and "userId" are the parameter names the server expects.
     */
    public BindByDeviceIdRequest(String deviceId, long userId) {
        addStringValue("deviceId", deviceId);
        addLongValue("userId", userId);
    }
}
