/*
 * Builds the registration request from mobile, password and verification code, and keeps those
 * values in public fields as well.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class RegistRequest extends BaseBusinessLogicRequest {

    /**
     * Parameter keys shared by the addStringValue calls below.
     */
    private static final String PARAM_MOBILE    = "mobile";
    private static final String PARAM_AUTHCODE  = "authCode";
    private static final String PARAM_PASSWORD  = "password";

    /** 手机号 */
    public String mobile;
    /** 密码*/
    public String password;
    /** 验证码 */
    public String authCode;

    public RegistRequest(String mobile, String password, String authCode) {
        addStringValue(PARAM_MOBILE ,mobile);
        addStringValue(PARAM_PASSWORD , password);
        addStringValue(PARAM_AUTHCODE , authCode);

        // The raw values are kept so callers can read them back after the request is built; the
        // password is not run through PasswordEncryptor.
        this.mobile = mobile;
        this.password = password;
        this.authCode = authCode;
    }
}
