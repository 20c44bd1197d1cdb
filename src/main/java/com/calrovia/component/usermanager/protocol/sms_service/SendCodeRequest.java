/*
 * Request that sends a mobile number so a code can be sent.
 */
package com.calrovia.component.usermanager.protocol.sms_service;

import com.calrovia.component.usermanager.protocol.BaseCodeRequest;

public class SendCodeRequest extends BaseCodeRequest {

    public SendCodeRequest(String mobile) {
        super();
        addStringValue("mobile", mobile);
    }

}
