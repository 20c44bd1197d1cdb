/*
 * Response for joining a group to a match. parseJsonData reads nothing, so callers only get what
 * the base class handles.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 群组加入锦标赛 response
 * 
 * 
 */
public class GetGroupJoinMatchResponse extends BaseBusinessLogicResponse {

	

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
	}

}
