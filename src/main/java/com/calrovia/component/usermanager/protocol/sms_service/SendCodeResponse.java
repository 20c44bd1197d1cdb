/*
 * Response for sending an SMS code; no fields are read from the data.
 */
package com.calrovia.component.usermanager.protocol.sms_service;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class SendCodeResponse extends BaseBusinessLogicResponse {

    /**
     * The data object is ignored.
     */
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }

}
