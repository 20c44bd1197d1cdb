package com.calrovia.component.usermanager.protocol.tencentgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * Response holding the updateTime returned after a QQ sync.
 */
public class SyncQQDataResponse extends BaseBusinessLogicResponse {

    public long updateTime = 0;

    public SyncQQDataResponse() {

    }

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // optLong gives 0 when the key is missing, matching the default.
        updateTime = data.optLong("updateTime");
    }
}
