/*
 * Response for email sign-up that maps the whole data object onto a LoginResponse bean with
 * fastjson and hands it out through a getter.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.usermanager.net.bean.LoginResponse;

import org.json.JSONObject;

/**
 * ========================================================================
 *
 * 类名称 ：RegisterByEmailResponse
 * 类描述 : 邮箱注册成功之后的响应参数
 *
 * ========================================================================
 */
public class RegisterByEmailResponse extends BaseBusinessLogicResponse {
    /**
     * Stays null until parseJsonData succeeds.
     */
    private LoginResponse mLoginResponse = null;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        try {
            // The JSONObject is turned back into text and parsed by fastjson; if that throws, the
            // exception is swallowed and mLoginResponse keeps its previous value, null on first
            // use.
            mLoginResponse = JSON.parseObject(jsonObject.toString(), LoginResponse.class);
        } catch (Exception e) {
        }
    }

    /**
     * May return null, so callers must check before use.
     */
    public LoginResponse getLoginResponse() {
        return mLoginResponse;
    }
}
