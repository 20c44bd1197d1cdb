/*
 * Parses the Wi-Fi state reply into a GetMatchingWifiInfo bean.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.GetMatchingWifiInfo;

import org.json.JSONObject;

/**
 * The Wi-Fi state of the device.
 */
public class GetMatchingWifiInfoResponse extends BaseBusinessLogicResponse {
    private GetMatchingWifiInfo matchingWifiInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData != null) {
            // wifiStatus is a primitive int, so a data object without that key still gives a bean,
            // with status 0; with no data at all, the bean stays null.
            matchingWifiInfo = JSON.parseObject(jsonData.toString(), GetMatchingWifiInfo.class);
        }
    }

    public GetMatchingWifiInfo getMatchingWifiInfo() {
        return matchingWifiInfo;
    }
}
