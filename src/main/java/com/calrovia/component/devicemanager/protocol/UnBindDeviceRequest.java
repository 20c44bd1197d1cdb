/*
 * Builds the unbind request from two fields: the device id as a string under "deviceId" and the
 * user id as a long under "userId".
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Unbinds a device from the user.
 */
public class UnBindDeviceRequest extends BaseBusinessLogicRequest {

    public UnBindDeviceRequest(String deviceId, long userId) {
        addStringValue("deviceId", deviceId);
        addLongValue("userId", userId);
    }
}
