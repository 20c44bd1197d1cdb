/*
 * Response type whose parse step reads no fields from the JSON data, so it carries nothing beyond
 * what its base type holds.
 */
package com.calrovia.component.groupmanager.protocol.enterprisegroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class ThumbTopListItemResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }
}
