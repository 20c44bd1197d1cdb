/*
 * Builds the request that binds a mobile number to a user, sending user id, mobile, password and
 * verification code as request parameters.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.util.PasswordEncryptor;

public class BindMobileRequest extends BaseBusinessLogicRequest{

    public BindMobileRequest(long userId,String mobile, String password, String verifyCode) {
        addLongValue("userId",userId);
        addStringValue("mobile",mobile);
        // The password is encrypted before sending, and the verification code goes under the key
        // authCode.
        addStringValue("password", PasswordEncryptor.encrypt(password));
        addStringValue("authCode", verifyCode);
    }





}
