/*
 * Builds the reset-password request from a mobile, new password and verification code, each added
 * as given under its own key.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class ResetPasswordByMobileRequest extends BaseBusinessLogicRequest {


    public ResetPasswordByMobileRequest(String mobile, String newPassword,String authCode) {
        addStringValue("mobile", mobile);
        addStringValue("newPassword", newPassword);
        addStringValue("authCode", authCode);
    }
}
