package com.calrovia.component.usermanager.protocol.tencentgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * 更新用户与腾讯云数据的关联
 *
 */
public class UpdateQQTimeRequest extends BaseBusinessLogicRequest {

    /**
     * A POST with only the userId and openId; the server supplies the time that comes back in
     * the response.
     */
    public UpdateQQTimeRequest(String userId, String openId) {
        super();
        this.setmMethod(HTTP_POST);
        addStringValue("userId", userId);
        addStringValue("openId", openId);

    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
