/*
 * Parses the devices array of the used-devices reply into a list of Device records.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.database.entity.Device;
import java.util.List;
import org.json.JSONArray;

import org.json.JSONObject;

/**
 * The devices the user has had bound.
 */
public class GetUsedDevicesResponse extends BaseBusinessLogicResponse {
    private List<Device> deviceList;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // Missing data or a missing devices key leaves deviceList null.
        JSONArray devices = jsonData == null ? null : jsonData.optJSONArray("devices");
        if (devices != null) {
            // An empty JSON array gives an empty list rather than null, so callers can tell "no
            // devices" apart from "no array in the reply".
            deviceList = JSON.parseArray(devices.toString(), Device.class);
        }
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }
}
