package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Starts giving a Wi-Fi device the network: the device and the network name.
 */
public class MatchingWifiRequest extends BaseBusinessLogicRequest {

    /**
     * The password is not part of this request; only the network name goes to the server.
     */
    public MatchingWifiRequest(String deviceId, String ssid) {
        addStringValue("deviceId", deviceId);
        addStringValue("ssid", ssid);
    }
}
