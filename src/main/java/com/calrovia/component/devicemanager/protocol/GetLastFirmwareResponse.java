/*
 * Parses the firmware check reply's data object into a FirmwareInfo.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;

import org.json.JSONObject;

/**
 * The newest firmware the server has for the device.
 */
public class GetLastFirmwareResponse extends BaseBusinessLogicResponse {
    private FirmwareInfo firmwareInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData != null) {
            // The whole data object becomes the bean, so fields are filled from top-level keys;
            // with no data, firmwareInfo stays null.
            firmwareInfo = JSON.parseObject(jsonData.toString(), FirmwareInfo.class);
        }
    }

    public FirmwareInfo getFirmwareInfo() {
        return firmwareInfo;
    }
}
