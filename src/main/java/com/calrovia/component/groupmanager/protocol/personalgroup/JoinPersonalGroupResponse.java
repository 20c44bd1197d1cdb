/*
 * Reads the join result: the group from the personalGroup object into groupInfo, and the
 * hasAudited flag into isPassed.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import org.json.JSONObject;

/**
 * 加入群组response
 * 
 * 
 */
public class JoinPersonalGroupResponse extends BaseBusinessLogicResponse {

	public GroupInfo groupInfo;
	public boolean isPassed;

	@Override
	protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
		Log.i("ABEN", "JoinPersonalGroupResponse parseJsonData jsonData = " + jsonData);
		groupInfo = GroupInfo.parseFromJson(jsonData
				.optJSONObject("personalGroup"));

		// optBoolean yields false when hasAudited is absent or cannot be read as a boolean, so a
		// missing flag reads as not passed.
		isPassed = jsonData.optBoolean("hasAudited");

	}
}
