/*
 * Reads the device id and MAC address from the data object of the apply-id reply.
 */
package com.calrovia.component.devicemanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * The device id the server gave the MAC address.
 */
public class ApplyDeviceIdResponse extends BaseBusinessLogicResponse {
    private String deviceId;
    private String mac;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData != null) {
            // The null fallback leaves a missing key as null, not as an empty string; with no data
            // object at all, both fields stay null.
            deviceId = jsonData.optString("deviceId", null);
            mac = jsonData.optString("mac", null);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMac() {
        return mac;
    }
}
