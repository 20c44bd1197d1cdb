/*
 * Parses the reply that starts Wi-Fi configuration into a MatchingWifi bean, which names the
 * configuration type.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.MatchingWifi;

import org.json.JSONObject;

/**
 * How the device is to be configured.
 */
public class MatchingWifiResponse extends BaseBusinessLogicResponse {
    private MatchingWifi matchingWifi;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData != null) {
            // wifiConfigType is a primitive int, so a data object without that key gives type 0;
            // with no data, matchingWifi stays null.
            matchingWifi = JSON.parseObject(jsonData.toString(), MatchingWifi.class);
        }
    }

    public MatchingWifi getMatchingWifi() {
        return matchingWifi;
    }
}
