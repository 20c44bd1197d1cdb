/*
 * Response for the owner leaving a group. parseJsonData reads nothing, so callers only get what
 * the base class parses.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 群主退出群组response
 * 
 * 
 */
public class OwnerExitPersonalGroupResponse extends BaseBusinessLogicResponse {

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
	}

}
