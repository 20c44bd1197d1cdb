/*
 * Request carrying one email value; it extends BaseBusinessLogicRequest directly, so it gets only
 * the base common parameters.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * ========================================================================
 *
 * 类名称 ：CheckEmailRequest
 * 类描述 : 检查邮箱是否已经注册的请求参数
 *
 * ========================================================================
 */
public class CheckEmailRequest extends BaseBusinessLogicRequest {

    /**
     * The email is added as given.
     */
    public CheckEmailRequest(String email) {
        addValue("email", email);
    }
}
