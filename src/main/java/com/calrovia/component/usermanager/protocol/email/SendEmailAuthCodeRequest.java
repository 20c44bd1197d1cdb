/*
 * Builds the request that asks for an email code to be sent; it carries the email plus the common
 * parameters from BaseCodeRequest.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.component.usermanager.protocol.BaseCodeRequest;

/**
 * ========================================================================
 *
 * 类名称 ：SendEmailAuthCodeRequest
 * 类描述 : 发送邮箱验证码的请求参数
 *
 * ========================================================================
 */
public class SendEmailAuthCodeRequest extends BaseCodeRequest {

    public SendEmailAuthCodeRequest(String email) {
        super();
        addValue("email", email);
    }

    /**
     * Runs the BaseCodeRequest and base chain first, then adds the same pair itself.
     */
    @Override
    protected void addCommonParameter() {
        super.addCommonParameter();
        addCommonParam("nosession", "sessionId");
    }

}
