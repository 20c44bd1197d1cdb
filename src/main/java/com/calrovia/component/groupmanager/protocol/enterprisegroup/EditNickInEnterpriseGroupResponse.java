/*
 * Response type for the nickname edit. Its parse step reads no fields from the JSON data, so it
 * adds nothing to its base type.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class EditNickInEnterpriseGroupResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
