/*
 * Builds a POST that links a QQ account to a user, carrying openId, accessToken, userId, type and
 * a long expire value.
 */
package com.calrovia.component.usermanager.protocol.tencentgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class BindingQQRequest extends BaseBusinessLogicRequest {

    public BindingQQRequest(String openId, String accessToken, String userId, String type, long expire) {
        super();
        // Switches the request method to POST before the values are added.
        this.setmMethod(HTTP_POST);
        addStringValue("openId",openId);
        addStringValue("accessToken",accessToken);
        addStringValue("userId",userId);
        addStringValue("type",type);
        // The expire value goes in as a long, so zero is still sent.
        addLongValue("expire",expire);
    }

    /**
     * Adds nothing to the parent URL.
     */
    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
