/*
 * Response holding the openId and accessToken from the data object.
 */
package com.calrovia.component.usermanager.protocol.tencentgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 获取腾讯云认证信息的响应
 */

public class GetBindTencentResponse extends BaseBusinessLogicResponse {

    /**
     * Starts as "", so it is never null before parsing.
     */
    public String openId = "" ;

    public  String accessToken = "";

    public GetBindTencentResponse() {
    }

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {
        // Missing keys yield "" through optString, the same as the defaults.
        openId = data.optString("openId");
        accessToken = data.optString("accessToken");
    }
}
