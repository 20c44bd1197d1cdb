/*
 * Parses the nested device object of a lookup reply into a Device; GetDeviceBySnResponse inherits
 * this parsing.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.database.entity.Device;

import org.json.JSONObject;

/**
 * The device the server knows under that code.
 */
public class GetDeviceByQrcodeResponse extends BaseBusinessLogicResponse {
    private Device device;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // Missing data, a missing device key, or a device value that is not an object all give
        // null here, and then device stays null.
        JSONObject deviceJson = jsonData == null ? null : jsonData.optJSONObject("device");
        if (deviceJson != null) {
            device = JSON.parseObject(deviceJson.toString(), Device.class);
        }
    }

    public Device getDevice() {
        return device;
    }
}
