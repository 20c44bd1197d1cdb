/*
 * Builds a request carrying one parameter, the given mobile, under the key mobile.
 */
package com.calrovia.component.usermanager.protocol.userservice;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class CheckMobileRequest extends BaseBusinessLogicRequest {

    public CheckMobileRequest(String mobile) {
        addStringValue("mobile",mobile);

    }
}
