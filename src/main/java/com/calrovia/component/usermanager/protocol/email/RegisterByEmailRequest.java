/*
 * Builds the email sign-up request from email, password, auth code and client id, and also keeps
 * the email in a public field for later reading.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * ========================================================================
 *
 * 类名称 ：RegisterByEmailRequest
 * 类描述 : 验证并设置邮箱密码，然后登录的请求参数

 *
 * ========================================================================
 */
public class RegisterByEmailRequest extends BaseBusinessLogicRequest {

    /**
     * Set by the constructor to the same email that is sent as a value, so code holding the
     * request can read it back after the call.
     */
    public String mEmail = null;

    public RegisterByEmailRequest(String email, String password, String authCode, String clientId) {
        mEmail = email;
        addValue("email", email);
        addValue("password", password);
        addValue("authCode", authCode);
        addValue("clientId", clientId);
    }
}
