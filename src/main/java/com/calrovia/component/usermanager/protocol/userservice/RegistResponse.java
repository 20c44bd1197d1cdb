/*
 * Maps the registration response payload onto a LoginResponse with fastjson and exposes it through
 * getLoginResponse and setLoginResponse.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.usermanager.net.bean.LoginResponse;

import org.json.JSONObject;

public class RegistResponse extends BaseBusinessLogicResponse{

    private LoginResponse mLoginResponse = null;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        try{
            // The payload is re-serialized for fastjson; a mapping failure is caught and ignored,
            // so getLoginResponse returns null unless setLoginResponse was called.
            mLoginResponse = JSON.parseObject(jsonObject.toString(), LoginResponse.class);
        }catch (Exception e){

        }
    }

    public LoginResponse getLoginResponse() {
        return mLoginResponse;
    }

    public void setLoginResponse(LoginResponse mLoginResponse) {
        this.mLoginResponse = mLoginResponse;
    }
}
