/*
 * Builds a POST request asking about an open id's mobile binding, with the open id and account
 * type as parameters.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetIsOpenIdBindMobileRequest extends BaseBusinessLogicRequest {

    public GetIsOpenIdBindMobileRequest(String openId,int accountType) {
        setmMethod(HTTP_POST);
        // A null or empty openId adds nothing, so the POST is sent with neither openId nor
        // accountType.
        if(openId == null || openId.isEmpty()){ }
        else{
            addStringValue("openId",openId);
            addIntValue("accountType",accountType);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
