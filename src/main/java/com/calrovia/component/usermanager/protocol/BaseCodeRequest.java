/*
 * Base request for the verification-code calls; it adds one extra common parameter on top of those
 * set by BaseBusinessLogicRequest.
 */
package com.calrovia.component.usermanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class BaseCodeRequest extends BaseBusinessLogicRequest {

    @Override
    protected void addCommonParameter() {
        super.addCommonParameter();
        // The pair is added after the parent's common parameters, so a subclass calling super gets
        // both sets.
        addCommonParam("nosession", "sessionId");
    }

}
