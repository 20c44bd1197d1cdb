package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Asks whether a Wi-Fi device has joined the network.
 */
public class GetMatchingWifiInfoRequest extends BaseBusinessLogicRequest {

    /**
     * Only the id is sent; the server answers with its latest known state.
     */
    public GetMatchingWifiInfoRequest(String deviceId) {
        addStringValue("deviceId", deviceId);
    }
}
