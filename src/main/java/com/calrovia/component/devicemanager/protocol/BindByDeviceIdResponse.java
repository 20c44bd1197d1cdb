/*
 * Turns the data object of a binding reply into a BindRespondData; BindDeviceResponse inherits
 * this parsing.
 */
package com.calrovia.component.devicemanager.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.net.bean.BindRespondData;

import org.json.JSONObject;

/**
 * The bound device with its users and settings.
 */
public class BindByDeviceIdResponse extends BaseBusinessLogicResponse {
    private BindRespondData bindRespondData;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData != null) {
            // The org.json object is written back to text so fastjson can build the bean by its
            // property names; with no data, the bean stays null.
            bindRespondData = JSON.parseObject(jsonData.toString(), BindRespondData.class);
        }
    }

    public BindRespondData getBindRespondData() {
        return bindRespondData;
    }
}
