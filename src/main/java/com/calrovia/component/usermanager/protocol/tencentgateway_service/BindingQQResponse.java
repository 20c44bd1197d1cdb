/*
 * Response for the QQ binding call that reads a result string and counts the parse as valid only
 * when it is non-empty.
 */
package com.calrovia.component.usermanager.protocol.tencentgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class BindingQQResponse extends BaseBusinessLogicResponse {

    public  String result;

    public BindingQQResponse() {
    }

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // optString gives "" for a missing key.
        result = data.optString("result");
    }

    @Override
    public boolean checkParsingValidly() {
        // A missing or empty result, such as "", gives false.
        return result != null && !result.isEmpty();
    }
}
