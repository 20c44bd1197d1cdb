/*
 * Reads the account's third-party binding flags and user id from the response payload into public
 * fields for callers to check.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class MyThirdpartyBindingsResponse extends BaseBusinessLogicResponse {

    public long userId;
    public boolean wechatBinding = false;
    public boolean wechatServiceNoBinding = false;
    public boolean qqBinding = false;
    public boolean firstBindingWechat = false;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // optLong and optBoolean return 0 and false for missing or mistyped keys, so absent
        // entries read as 0 or false, the same as the field defaults.
        userId =jsonObject.optLong("userId");
        wechatBinding = jsonObject.optBoolean("wechatBinding");
        wechatServiceNoBinding = jsonObject.optBoolean("wechatServiceNoBinding");
        qqBinding = jsonObject.optBoolean("qqBinding");
        firstBindingWechat = jsonObject.optBoolean("firstBindingWechat");
    }
}
