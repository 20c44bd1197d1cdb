/*
 * Request that submits a mobile number and a code for checking, with BaseCodeRequest's common
 * parameters.
 */
package com.calrovia.component.usermanager.protocol.sms_service;

import com.calrovia.component.usermanager.protocol.BaseCodeRequest;

public class CheckAuthCodeRequest extends BaseCodeRequest {

    public CheckAuthCodeRequest(String mobile, String code) {
        super();
        this.addStringValue("mobile", mobile);
        this.addStringValue("code", code);
    }

}
