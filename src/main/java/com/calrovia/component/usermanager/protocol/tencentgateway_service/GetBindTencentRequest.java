/*
 * Builds a POST that asks for stored QQ credentials, with an optional user id.
 */
package com.calrovia.component.usermanager.protocol.tencentgateway_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * 获取腾讯云认证信息
 *
 */
public class GetBindTencentRequest extends BaseBusinessLogicRequest {

    public GetBindTencentRequest(Long userId) {
        super();
        this.setmMethod(HTTP_POST);
        // Null or non-positive ids are left out; for example 0 is omitted and 42 is sent.
        if (userId != null && userId > 0) {
            addLongValue("userId",userId);
        }
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }
}
