/*
 * Builds the POST that registers an account through an open id, sending client, account type,
 * mobile, password, code and open-id credentials, and remembers the mobile for getMobile.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class RegisterByOpenIdRequest extends BaseBusinessLogicRequest {

    private String mMobile = null;

    public RegisterByOpenIdRequest(String clientId,int accountType, String mobile, String password, String authCode,String openId,String openToken) {
        setmMethod(HTTP_POST);
        // If any string argument is null, nothing is added and mMobile stays null, so getMobile
        // returns null and the POST carries no parameters.
        if(clientId == null || mobile == null || password == null || authCode == null || openId == null || openToken == null){

        }
        else{
        mMobile = mobile;
        addStringValue("clientId",clientId);
        addIntValue("accountType",accountType);
        addStringValue("mobile", mobile);
        addStringValue("password", password);
        addStringValue("authCode", authCode);
        addStringValue("openId", openId);
        // The open token is sent under the key token.
        addStringValue("token", openToken);
        }
    }


    @Override
    public String getUrl() {
        return super.getUrl();
    }

    public String getMobile() {
        return mMobile;
    }
}
