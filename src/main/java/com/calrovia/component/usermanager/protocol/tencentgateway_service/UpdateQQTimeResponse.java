/*
 * Response holding the updateTime returned by the QQ time update call.
 */
package com.calrovia.component.usermanager.protocol.tencentgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 更新用户与腾讯云数据关联
 *
 */
public class UpdateQQTimeResponse extends BaseBusinessLogicResponse {
    /**
     * Stays 0 until parsing finds a value.
     */
    public long updateTime = 0L;

    public UpdateQQTimeResponse() {
    }

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // A missing key gives 0 through optLong, so 0 also means no time came back.
        updateTime = data.optLong("updateTime");
    }
}
