/*
 * Builds a POST request asking about a mobile number's open-id binding, with the mobile and
 * account type as parameters.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class GetIsMobileBindOpenIdRequest extends BaseBusinessLogicRequest {

    public GetIsMobileBindOpenIdRequest(String mobile,int accountType) {
        setmMethod(HTTP_POST);
        // A null or empty mobile adds nothing, so the POST is sent with neither mobile nor
        // accountType.
        if(mobile == null || mobile.isEmpty()){ }
        else{
            addStringValue("mobile",mobile);
            addIntValue("accountType",accountType);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
