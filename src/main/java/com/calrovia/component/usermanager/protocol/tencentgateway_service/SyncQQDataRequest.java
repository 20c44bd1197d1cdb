/*
 * Builds a POST that syncs QQ data, carrying userId, openId, type and a long syncTime.
 */
package com.calrovia.component.usermanager.protocol.tencentgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class SyncQQDataRequest extends BaseBusinessLogicRequest {

    public SyncQQDataRequest(String userId, String openId, String type, long syncTime) {
        super();
        this.setmMethod(HTTP_POST);
        addStringValue("userId", userId);
        addStringValue("openId", openId);
        addStringValue("type", type);
        // syncTime goes in as a long, so zero is still sent.
        addLongValue("syncTime", syncTime);

    }

    /**
     * Adds nothing to the parent URL.
     */
    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
