/*
 * Builds the password reset request that sends the email, the new password, the auth code and the
 * client id as four plain values.
 */
package com.calrovia.component.usermanager.protocol.email;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * ========================================================================
 *
 * 类名称 ：ResetPasswordByEmailRequest
 * 类描述 : 通过邮箱重置密码的请求参数
 *
 * ========================================================================
 */
public class ResetPasswordByEmailRequest extends BaseBusinessLogicRequest {

    /**
     * Values are added in the given order with no null check.
     */
    public ResetPasswordByEmailRequest(String email, String newPassword, String authCode, String clientId) {
        addValue("email", email);
        addValue("newPassword", newPassword);
        addValue("authCode", authCode);
        addValue("clientId", clientId);
    }
}
