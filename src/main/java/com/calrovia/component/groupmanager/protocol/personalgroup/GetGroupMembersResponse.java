/*
 * Maps the response data object onto a GroupMemberPageInfo with Gson and keeps it in
 * mMemberPageInfo. The parsed JSON is first turned back into text, and keys with no matching field
 * are ignored.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupMemberPageInfo;

import org.json.JSONObject;

/**
 * 获取群成员 response
 * 
 * 
 */
public class GetGroupMembersResponse extends BaseBusinessLogicResponse {

	public GroupMemberPageInfo mMemberPageInfo;

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

		mMemberPageInfo = new Gson().fromJson(jsonData.toString(),
				GroupMemberPageInfo.class);

	}

}
