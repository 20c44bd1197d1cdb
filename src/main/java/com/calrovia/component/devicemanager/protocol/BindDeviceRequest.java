package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Binds a device found by SN or QR code to the user; pairWay says how it was found.
 */
public class BindDeviceRequest extends BaseBusinessLogicRequest {

    /**
     * pairWay is sent as given, with no range check here.
     */
    public BindDeviceRequest(long userId, String deviceId, int pairWay) {
        addLongValue("userId", userId);
        addStringValue("deviceId", deviceId);
        addIntValue("pairWay", pairWay);
    }
}
