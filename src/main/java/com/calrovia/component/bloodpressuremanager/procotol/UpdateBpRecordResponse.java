/*
 * Defines the reply type for an update. It reads nothing from the JSON data and has no fields of
 * its own.
 */
package com.calrovia.component.bloodpressuremanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * UpdateBpRecordResponse
 *
 */

public class UpdateBpRecordResponse extends BaseBusinessLogicResponse {

    public UpdateBpRecordResponse() {

    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
