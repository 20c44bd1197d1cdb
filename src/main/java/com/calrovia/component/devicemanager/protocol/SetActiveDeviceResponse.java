/*
 * Parses the set-active reply into an ActiveDeviceRespond, which holds the users' active device
 * records afterwards.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.ActiveDeviceRespond;

import org.json.JSONObject;

/**
 * The users' active device records afterwards.
 */
public class SetActiveDeviceResponse extends BaseBusinessLogicResponse {
    private ActiveDeviceRespond activeDeviceRespond;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData != null) {
            // The records are read from the data object's list key, and the bean's list stays null
            // if that key is missing; with no data, the whole bean stays null.
            activeDeviceRespond = JSON.parseObject(jsonData.toString(), ActiveDeviceRespond.class);
        }
    }

    public ActiveDeviceRespond getActiveDeviceRespond() {
        return activeDeviceRespond;
    }
}
